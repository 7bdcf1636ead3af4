// Stand-in for AndroidX ProfileInstaller.DiagnosticsCallback: results and diagnostics of a profile install.
package b0;

public interface e {
    void u(int resultCode, Object data);

    void s();
}
