/*
 * Shows dialog_create_group_name. On OK it trims the entered text and passes it to the
 * GNameListener given at construction, and Cancel just dismisses. getLayout names the layout whose
 * views initViewAndData finds through getRootView, so the ids used there must exist in it.
 */
package com.selsatec.android.widget.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvodex.im.R;
import com.jalletia.devring.other.toast.RingToast;

/**
 * Asks for the name of a group about to be created and hands the trimmed name to the listener.
 * An empty name keeps the dialog open.
 */
public class CreateGroupNameDialog extends BaseFDialog {

    public interface GNameListener {
        void setGName(String gName);
    }

    public final GNameListener listener;

    public CreateGroupNameDialog(GNameListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_create_group_name;
    }

    @Override
    public void initViewAndData() {
        final EditText nameEdit = getRootView().findViewById(R.id.create_group_name_edit);
        getRootView().findViewById(R.id.create_group_name_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getRootView().findViewById(R.id.create_group_name_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped, so "  Team " is passed on as "Team". Blank input
                // counts as empty, and it shows a toast instead of closing the dialog.
                String gName = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(gName)) {
                    RingToast.show(getString(R.string.create_group_name_empty));
                    return;
                }
                // The dialog is dismissed before the listener is told the name.
                dismiss();
                // The listener is called without a null check, so the constructor must be given
                // one.
                listener.setGName(gName);
            }
        });
    }
}
