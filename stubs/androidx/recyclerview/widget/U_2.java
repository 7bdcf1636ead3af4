// Stand-in for AndroidX RecyclerView.Adapter: the items a list or pager shows.
package androidx.recyclerview.widget;

public abstract class U_2 {
    public abstract int getItemCount();
}
