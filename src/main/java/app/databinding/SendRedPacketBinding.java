/*
 * Inflates one layout and binds its send button, two text fields and a label, throwing a
 * NullPointerException that names the first required view it cannot find. inflate is the entry
 * point: it inflates without attaching, looks up each id in a fixed order, and calls the
 * constructor only when every lookup succeeds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvodex.im.R;

import views.ViewFinder;

public final class SendRedPacketBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final EditText blessingInput;

  @NonNull
  public final EditText moneyInput;

  @NonNull
  public final TextView moneyLabel;

  /**
   * Stores the given views without checks. inflate is the path that verifies they exist before
   * calling this.
   */
  public SendRedPacketBinding(@NonNull LinearLayout rootView, @NonNull Button sendButton,
      @NonNull EditText blessingInput, @NonNull EditText moneyInput, @NonNull TextView moneyLabel) {
    this.rootView = rootView;
    this.sendButton = sendButton;
    this.blessingInput = blessingInput;
    this.moneyInput = moneyInput;
    this.moneyLabel = moneyLabel;
  }

  /**
   * Because the inflated view is not attached to parent, the caller must add binding.rootView to a
   * container itself. parent only supplies layout parameters and may be null.
   */
  @NonNull
  public static SendRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.activity_send_redpacket, parent, false);
    // Each required child view is checked in turn; the first missing one is reported by its id.
    int id;
    // id is assigned before each lookup, so break missingId jumps past the return to the throw
    // below with id still holding the failed lookup's value.
    missingId: {
      id = R.id.bb_btn_sendRed;
      Button sendButton = (Button) ViewFinder.findChildViewById(id, rootView);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.bb_edit_blessing;
      EditText blessingInput = (EditText) ViewFinder.findChildViewById(id, rootView);
      if (blessingInput == null) {
        break missingId;
      }

      id = R.id.bb_edit_money;
      EditText moneyInput = (EditText) ViewFinder.findChildViewById(id, rootView);
      if (moneyInput == null) {
        break missingId;
      }

      id = R.id.bb_tv_money;
      TextView moneyLabel = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (moneyLabel == null) {
        break missingId;
      }

      // The two title TextViews are required like the others: if either is absent, inflate throws.
      id = R.id.tv_title_center;
      TextView tvTitleCenter = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTitleCenter == null) {
        break missingId;
      }

      id = R.id.tv_title_left;
      TextView tvTitleLeft = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (tvTitleLeft == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a LinearLayout. Each earlier
      // cast likewise throws if the view found for an id has another type.
      return new SendRedPacketBinding((LinearLayout) rootView, sendButton, blessingInput,
          moneyInput, moneyLabel);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
