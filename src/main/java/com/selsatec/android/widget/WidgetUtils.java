/*
 * Static helpers for user feedback. Toasts map a ToastType to an integer code for RingToast, a
 * confirm dialog has a single button, and an AsyncTask base loads spinner data off the main thread
 * and binds it to a Spinner through IdNameAdapter.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.selsatec.android.widget.dialog.CommonDialog;
import com.belvodex.im.R;
import com.jalletia.devring.other.toast.RingToast;

/**
 * Widget utilities.
 */
public final class WidgetUtils {
    
    /**
	 * 消息框类别
	 */
	public enum ToastType {
		NONE, OK, INFO, WARN, ERROR
	};

	/**
	 * 显示消息
	 */
	public static void showToast(String msg, ToastType type) {
		// -1 remains for NONE, INFO or a null type; WARN gives 2, ERROR 1 and OK 0, so
		// ToastType.ERROR reaches RingToast.show as 1.
		int tp = -1;
		if (type == ToastType.WARN) {
			tp = 2;
		} else if (type == ToastType.ERROR) {
			tp = 1;
		} else if (type == ToastType.OK) {
			tp = 0;
		}

		// The Object cast selects the same show overload that showObjectToast calls.
		RingToast.show((Object) msg, tp);
	}
	
	/**
	 * Uses the same type-to-code mapping as showToast and passes the message object on unchanged.
	 */
	public static void showObjectToast(Object msg, ToastType type) {
		int tp = -1;
		if (type == ToastType.WARN) {
			tp = 2;
		} else if (type == ToastType.ERROR) {
			tp = 1;
		} else if (type == ToastType.OK) {
			tp = 0;
		}

		RingToast.show(msg, tp);
	}
	
	  public static void showConfirmDialog(Context context, String title, String message) {
		  // The context must be a FragmentActivity because the dialog is shown through its support
		  // fragment manager; any other context throws ClassCastException.
		  FragmentActivity activity = (FragmentActivity) context;
	        // No listener is attached to the confirm button, so nothing in this method reacts to
	        // the press.
	        new CommonDialog.Builder()
	                .setTitle(title)
	                .setMessage(message)
	                .setConfirmBtn(context.getString(R.string.sure), null)
	                .build().show(activity.getSupportFragmentManager());

	    }

    /**
     * Subclasses supply fetchDataRender, which execute runs on a worker thread; onPostExecute then
     * fills the spinner on the main thread. All constructors chain to the three-argument one.
     */
    public abstract static class RenderedSpinnerCreatorAsync
            extends
                AsyncTask<Object, Integer, SpinnerData> {

        abstract public SpinnerData fetchDataRender();

        @Override
        public SpinnerData doInBackground(Object... params) {
            return this.fetchDataRender();
        }

        @Override
        public void onPostExecute(SpinnerData result) {
            // The result goes straight to IdNameAdapter, which reads result.items. The drop-down
            // resource set next styles the open list.
            ArrayAdapter adapter = new IdNameAdapter(this.activity, result);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(adapter);

            // When event is false, the first entry is selected explicitly with animation; under
            // the default true, no selection call is made here.
            if (!event) {
                spinner.setSelection(0, true);
            }
        }

        private Context activity;
        private Spinner spinner;
        private boolean event;

        public RenderedSpinnerCreatorAsync(Activity activity, int spinnerId) {
            this(activity, spinnerId, true);
        }

        public RenderedSpinnerCreatorAsync(Activity activity,
                                           int spinnerId,
                                           boolean event) {
            // Finds the spinner in the activity's view hierarchy by id, and keeps the activity as
            // the adapter's context.
            this(activity, (Spinner) activity.findViewById(spinnerId), event);
        }

        public RenderedSpinnerCreatorAsync(Context activity, Spinner spinner) {
            this(activity, spinner, true);
        }

        public RenderedSpinnerCreatorAsync(Context activity,
                                           Spinner spinner,
                                           boolean event) {
            this.activity = activity;
            this.spinner = spinner;
            this.event = event;
        }
    }
}
