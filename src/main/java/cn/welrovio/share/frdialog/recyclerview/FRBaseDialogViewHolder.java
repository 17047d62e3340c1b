package cn.welrovio.share.frdialog.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base view holder of the wrapping adapter's rows.
 */
public class FRBaseDialogViewHolder extends RecyclerView.ViewHolder {

    public FRBaseDialogViewHolder(View itemView) {
        super(itemView);
    }
}
