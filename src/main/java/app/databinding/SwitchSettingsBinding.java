/*
 * Holds three SwitchButtons, a title bar and a description TextView from one settings layout.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.suke.widget.SwitchButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class SwitchSettingsBinding {
    @NonNull
    public final SwitchButton firstSwitch;

    @NonNull
    public final SwitchButton secondSwitch;

    @NonNull
    public final SwitchButton thirdSwitch;

    @NonNull
    public final CommonTitleBar titleBar;

    @NonNull
    public final TextView descriptionText;

    /**
     * Switches are numbered by argument order: sbMicrophone is firstSwitch, sbSpeaker secondSwitch
     * and sbBackCameraFlash thirdSwitch. All three share a type, so swapped arguments still
     * compile.
     */
    public SwitchSettingsBinding(@NonNull LinearLayout linearLayout, @NonNull SwitchButton sbMicrophone,
                                  @NonNull SwitchButton sbSpeaker, @NonNull SwitchButton sbBackCameraFlash,
                                  @NonNull CommonTitleBar titleBar, @NonNull TextView descriptionText) {
        this.firstSwitch = sbMicrophone;
        this.secondSwitch = sbSpeaker;
        this.thirdSwitch = sbBackCameraFlash;
        this.titleBar = titleBar;
        this.descriptionText = descriptionText;
    }
}
