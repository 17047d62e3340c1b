/*
 * Adapter type that WrapRecyclerView insists on through a cast in setAdapter; each shown method
 * and the constructor end in throw null, which raises a NullPointerException when reached.
 */
package cn.welrovio.share.frdialog.recyclerview.wrap;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.welrovio.share.frdialog.recyclerview.FRBaseDialogViewHolder;

public final class WrapRecyclerAdapter extends RecyclerView.Adapter {
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        throw null;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast runs first, so a holder that is not an FRBaseDialogViewHolder fails with
        // ClassCastException.
        FRBaseDialogViewHolder viewHolder = (FRBaseDialogViewHolder) holder;
        throw null;
    }

    @Override
    public final int getItemViewType(int position) {
        throw null;
    }

    @Override
    public final int getItemCount() {
        throw null;
    }

    public WrapRecyclerAdapter() {
        throw null;
    }
}
