// Stand-in for GridPasswordView (com.jungly.gridpasswordview), which no registry serves; the app's
// own SeparatedGridPasswordView is the view, and only this listener type is used.
package com.jungly.gridpasswordview;

public final class GridPasswordView {

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }
}
