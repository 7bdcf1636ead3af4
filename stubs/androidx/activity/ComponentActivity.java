// Stand-in for AndroidX ComponentActivity: the back dispatcher and activity results by registered callbacks.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.a_2;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class ComponentActivity extends Activity {
    /** Request codes of the registered results start here, in registration order. */
    private static final int FIRST_RESULT_REQUEST = 0x1000;

    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(super::onBackPressed);
    private final ArrayList<ActivityResultContract<?, ?>> resultContracts = new ArrayList<>();
    private final ArrayList<a_2> resultCallbacks = new ArrayList<>();
    /** Run on destroy: drops what was registered for this activity's lifetime. */
    final ArrayList<Runnable> onDestroyActions = new ArrayList<>();

    public OnBackPressedDispatcher i() {
        return backDispatcher;
    }

    @Override
    public void onBackPressed() {
        backDispatcher.b();
    }

    /**
     * Needs no window, so it can run during construction. A launch starts the contract's intent with
     * this registration's request code, and its result goes through the contract to the callback.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract, a_2 callback) {
        int requestCode = FIRST_RESULT_REQUEST + resultContracts.size();
        resultContracts.add(contract);
        resultCallbacks.add(callback);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                startActivityForResult(contract.createIntent(ComponentActivity.this, input), requestCode);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode - FIRST_RESULT_REQUEST;
        if (index >= 0 && index < resultContracts.size()) {
            resultCallbacks.get(index).e(resultContracts.get(index).parseResult(resultCode, data));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Runnable action : onDestroyActions) action.run();
        onDestroyActions.clear();
    }
}
