package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a list slot that shows nothing (a hidden row of zero height).
 */
public final class ItemGoneHolder extends RecyclerView.ViewHolder {

    private ItemGoneHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        view.setVisibility(View.GONE);
        return new ItemGoneHolder(view);
    }
}
