/*
 * Chat input bar that sits under the message list and coordinates the text field, the
 * press-to-talk button, the emoji and media panels, a reply-quote strip and a countdown lock on
 * sending. The constructor inflates the layout, binds every required view and wires the listeners.
 * From then on, typing, keyboard open and close callbacks and panel switches all go through
 * refreshSendState and onFuncChange to keep the button icons and their visibility in step.
 * CBFunctionLayout owns the panels: its currentFuncKey is Integer.MIN_VALUE when no panel is open,
 * 2000 for the emoji panel and 2001 for the media panel. Sends leave the view through
 * ChatBottomListener or the red-packet sheet.
 */
package com.belvodex.im.custom.view.bottomview;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.databinding.ChatInputBinding2;

import com.ixlefen.EmojiSelectListener;
import com.ixlefen.EmotionLayout;
import com.ixlefen.EmotionUtils;
import com.ixlefen.bean.BaseEmojiBean;
import com.ixlefen.bean.DefaultEmoJiBean;
import com.ixlefen.bean.StickerBean;
import com.belvodex.im.DelayTimer;
import com.belvodex.im.R;
import com.belvodex.im.callback.CollectSendCallBack;
import com.belvodex.im.callback.ContactSendCallBack;
import com.belvodex.im.callback.RedPackResultCallBack;
import com.belvodex.im.custom.view.bottomview.recordview.RecordListener;
import com.belvodex.im.custom.view.bottomview.recordview.RecordVoController;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.jalletia.devring.other.RingLog;

import styling.ImageViewStyler;
import views.ViewFinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天页面底部输入栏
 */
public class ChatBottomView extends AutoHeightLayout implements CBFunctionLayout.OnFuncChangeListener {

    /**
     * Only concatenated into the countdown log messages; with value 0, a tick of 5 logs as "aLong
     * 05".
     */
    public static final int NO_FLAG = 0;
    /**
     * Kept from the constructor and used for strings and the input method service;
     * showRedPackSheet casts it to AppCompatActivity, so the view must be hosted by one for the
     * sheet to open.
     */
    public final Context context;
    /**
     * Null until showFunctionView(2000, ...) or showEmotionLayout supplies the panel; each call
     * replaces it and installs a fresh selection listener.
     */
    public EmotionLayout emotionLayout;
    /**
     * Same object as binding.cbFunctionLayout; its funcViewMap, currentFuncKey and keyboardHeight
     * are read and written directly throughout this class.
     */
    public CBFunctionLayout functionLayout;
    /**
     * Assigned only after every required view was found, so none of its view fields is null after
     * construction.
     */
    public final ChatInputBinding2 binding;
    //录音
    public RecordVoController recordController;
    /**
     * 发送文字监听
     */
    public ChatBottomListener chatBottomListener;
    /**
     * Set through setToGroupId and passed into the bottom sheet in showRedPackSheet; it is null
     * there if the setter was never called.
     */
    public String groupId;
    /**
     * Set through setGroupEntity; only handed to the sheet, while startCountdown takes its own
     * Group argument.
     */
    public Group groupEntity;
    public String friendId;
    /**
     * This and the two callbacks below are copied into each new sheet in showRedPackSheet, so they
     * must be set before the sheet is opened.
     */
    public RedPackResultCallBack redPackResultCallBack;
    public CollectSendCallBack collectSendCallBack;
    public ContactSendCallBack contactSendCallBack;
    // 红包底部弹窗
    public ChatBottomSheetDialogFragment sheetFragment;

    //edittext 最大输入长度
    public int maxEditLength = -1;

    /**
     * Delegates with a defStyleAttr of 0.
     */
    public ChatBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Work happens in this order: inflate, bind (or throw), colour and style the views, then
     * attach the key, text, record and click listeners.
     */
    public ChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with attachToRoot false and then added by hand, so the layout's root
        // LinearLayout becomes the single child of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.chat_bottom_keyboard_bar, this, false);
        addView(view);

        // 逐个查找布局中的控件，缺少任意一个时抛出异常
        int missingId;
        // bound stays null whenever a lookup fails; missingId then still holds the ID that failed,
        // which the exception after the block reports.
        ChatInputBinding2 bound = null;
        LinearLayout rootLayout = null;
        // Each failed lookup breaks out of this labeled block instead of returning, so the error
        // handling is in one place after it.
        findViews:
        {
            missingId = R.id.cb_function_layout;
            CBFunctionLayout cbFunctionLayout = (CBFunctionLayout) ViewFinder.findChildViewById(R.id.cb_function_layout, view);
            if (cbFunctionLayout == null) {
                break findViews;
            }
            missingId = R.id.chat_bottom_ban_speech;
            Button chatBottomBanSpeech = (Button) ViewFinder.findChildViewById(R.id.chat_bottom_ban_speech, view);
            if (chatBottomBanSpeech == null) {
                break findViews;
            }
            missingId = R.id.chat_bottom_emoji;
            ImageView chatBottomEmoji = (ImageView) ViewFinder.findChildViewById(R.id.chat_bottom_emoji, view);
            if (chatBottomEmoji == null) {
                break findViews;
            }
            missingId = R.id.chat_bottom_media_menu;
            ImageView chatBottomMediaMenu = (ImageView) ViewFinder.findChildViewById(R.id.chat_bottom_media_menu, view);
            if (chatBottomMediaMenu == null) {
                break findViews;
            }
            missingId = R.id.chat_bottom_msg_edit;
            EditText chatBottomMsgEdit = (EditText) ViewFinder.findChildViewById(R.id.chat_bottom_msg_edit, view);
            if (chatBottomMsgEdit == null) {
                break findViews;
            }
            // The inflated root is cast here. It is set before the reply-bar lookups, so it can be
            // non-null even when a later lookup fails.
            rootLayout = (LinearLayout) view;
            missingId = R.id.chat_bottom_reply_bar;
            LinearLayout chatBottomReplyBar = (LinearLayout) ViewFinder.findChildViewById(R.id.chat_bottom_reply_bar, view);
            if (chatBottomReplyBar == null) {
                break findViews;
            }
            missingId = R.id.chat_bottom_reply_close;
            ImageView chatBottomReplyClose = (ImageView) ViewFinder.findChildViewById(R.id.chat_bottom_reply_close, view);
            if (chatBottomReplyClose == null) {
                break findViews;
            }
            missingId = R.id.chat_bottom_reply_content;
            TextView chatBottomReplyContent = (TextView) ViewFinder.findChildViewById(R.id.chat_bottom_reply_content, view);
            if (chatBottomReplyContent == null) {
                break findViews;
            }
            missingId = R.id.chat_bottom_reply_title;
            TextView chatBottomReplyTitle = (TextView) ViewFinder.findChildViewById(R.id.chat_bottom_reply_title, view);
            if (chatBottomReplyTitle == null) {
                break findViews;
            }
            missingId = R.id.chat_bottom_send_btn;
            Button chatBottomSendBtn = (Button) ViewFinder.findChildViewById(R.id.chat_bottom_send_btn, view);
            if (chatBottomSendBtn == null) {
                break findViews;
            }
            missingId = R.id.chat_bottom_speak;
            Button chatBottomSpeak = (Button) ViewFinder.findChildViewById(R.id.chat_bottom_speak, view);
            if (chatBottomSpeak == null) {
                break findViews;
            }
            missingId = R.id.chat_bottom_voice;
            ImageView chatBottomVoice = (ImageView) ViewFinder.findChildViewById(R.id.chat_bottom_voice, view);
            if (chatBottomVoice == null) {
                break findViews;
            }
            // rl_bottom is only checked for presence; it is not passed to the binding.
            missingId = R.id.rl_bottom;
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.rl_bottom, view) == null) {
                break findViews;
            }
            bound = new ChatInputBinding2(rootLayout, cbFunctionLayout, chatBottomBanSpeech, chatBottomEmoji,
                    chatBottomMediaMenu, chatBottomMsgEdit, chatBottomReplyBar, chatBottomReplyClose,
                    chatBottomReplyContent, chatBottomReplyTitle, chatBottomSendBtn, chatBottomSpeak, chatBottomVoice);
        }
        if (bound == null) {
            // getResourceName turns the numeric ID into its package:type/name form so the
            // exception message names the missing view.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = bound;
        functionLayout = binding.cbFunctionLayout;
        // 设置底栏及回复栏背景色
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(rootLayout.getContext(), R.color.chat_bottom_bar_bg));
        }
        // The reply strip gets its own background colour, separate from the bar's.
        binding.chatBottomReplyBar.setBackgroundColor(ContextCompat.getColor(binding.chatBottomReplyBar.getContext(), R.color.chat_bottom_reply_bar_bg));

        // The four icons are styled once here; setTintedImage styles them again each time their
        // image changes.
        ImageViewStyler.applyStyle(binding.chatBottomVoice);
        ImageViewStyler.applyStyle(binding.chatBottomEmoji);
        ImageViewStyler.applyStyle(binding.chatBottomMediaMenu);
        ImageViewStyler.applyStyle(binding.chatBottomReplyClose);

        // 设置发送按钮文本并设置输入法
        binding.chatBottomMsgEdit.setImeActionLabel(getResources().getString(R.string.send), EditorInfo.IME_ACTION_SEND);

        // 监听发送按钮
        binding.chatBottomMsgEdit.setOnKeyListener(new OnKeyListener() {
            // Only Enter key-down events are acted on; all other keys return false and reach the
            // EditText's own handling.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // 回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // lastKeyTime is static, so this 500 ms window is shared by every
                        // ChatBottomView instance.
                        long currentTime = System.currentTimeMillis();

                        // 500毫秒内的重复回车不处理，防止重复发送
                        if (currentTime - lastKeyTime >= 500) {
                            // While a countdown has disabled the send button, Enter is still
                            // consumed but sends nothing.
                            if (binding.chatBottomSendBtn.isEnabled()) {
                                binding.chatBottomSendBtn.performClick();
                            }
                            handled = true;
                        }
                        lastKeyTime = currentTime;
                    }
                }
                return handled;
            }
        });
        // 监听焦点
        binding.chatBottomMsgEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }

        });
        // 设置 EditText 内容监听
        binding.chatBottomMsgEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // All three text callbacks refresh the state. beforeTextChanged still sees the old
                // text, so the final state comes from the later two calls.
                refreshSendState(ChatBottomView.this);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSendState(ChatBottomView.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendState(ChatBottomView.this);
            }
        });

        // Lets the function layout report panel switches to onFuncChange, which swaps the emoji
        // and voice icons.
        functionLayout.setOnFuncChangeListener(this);

        // The controller becomes the touch listener of the speak button, and its callbacks below
        // drive that button's label and background.
        recordController = new RecordVoController(context);
        recordController.recordListener = new RecordListener() {
            @Override
            public void onRecordStart() {
                // 发送录音开始通知
                binding.chatBottomSpeak.setText(R.string.motalk_voice_chat_tip_2);
                binding.chatBottomSpeak.setBackgroundResource(R.drawable.chat_voice_button_pressed);
                if (chatBottomListener != null) {
                    chatBottomListener.startRecordVoice();
                }
                // Stays true until onRecordSuccess with a duration of at least 1, or
                // onRecordCancel.
                recordingVoice = true;
            }

            @Override
            public void onRecordSuccess(String filePath, int duration) {
                // 发送录音结束通知
                binding.chatBottomSpeak.setText(R.string.motalk_voice_chat_tip_1);
                binding.chatBottomSpeak.setBackgroundResource(R.drawable.chat_bottom_input_button);
                // A duration below 1 sends nothing and returns before recordingVoice is cleared;
                // only the button label and background are reset.
                if (duration < 1) {
                    return;
                }
                if (chatBottomListener != null) {
                    chatBottomListener.sendVoice(filePath, duration);
                }
                //收起录音中
                recordingVoice = false;
            }

            @Override
            public void onRecordCancel() {
                //发送录音取消通知
                binding.chatBottomSpeak.setText(R.string.motalk_voice_chat_tip_1);
                binding.chatBottomSpeak.setBackgroundResource(R.drawable.chat_bottom_input_button);
                recordingVoice = false;
            }
        };
        // Touches on the speak button go straight to the controller, which decides between start,
        // success and cancel.
        binding.chatBottomSpeak.setOnTouchListener(recordController);

        //键盘切换按钮 即语音按钮
        binding.chatBottomVoice.setOnClickListener(new ChatBottomClickListener(ChatBottomView.this, 0));
        // 表情按钮
        binding.chatBottomEmoji.setOnClickListener(new FunctionClickListener(ChatBottomView.this, 0));

        //媒体菜单按钮
        binding.chatBottomMediaMenu.setOnClickListener(new ChatBottomClickListener2(0, ChatBottomView.this));
        //发送文本按钮
        binding.chatBottomSendBtn.setOnClickListener(new ChatBottomSendClickListener(0, ChatBottomView.this));
        //回复关闭按钮监听
        binding.chatBottomReplyClose.setOnClickListener(new ChatBottomNoticeClickListener(0, this));
        //输入框点击监听
        binding.chatBottomMsgEdit.setOnClickListener(new ChatBottomActionClickListener(0, ChatBottomView.this));
    }

    /**
     * Static, so it is shared across all instances and survives the view being recreated.
     */
    public static long lastKeyTime = 0;

    /**
     * Callers get the live EditText, not a copy of its text.
     */
    public EditText getEditView() {
        return binding.chatBottomMsgEdit;
    }

    public Button getSendButton() {
        return binding.chatBottomSendBtn;
    }

    // 是否正在录音
    public boolean recordingVoice = false;

    // false while the group bans this user: sending and the media sheet are then refused
    public boolean speakEnabled = true;

    /**
     * A tap on the input: an open function panel gives way to the soft keyboard.
     */
    public void handleActionClick() {
        // When a panel is open, every panel is hidden, the key is reset to the no-panel sentinel
        // and onFuncChange restores the icons, and only then is the keyboard shown; with no panel
        // open it goes straight to the keyboard.
        if (functionLayout.currentFuncKey != Integer.MIN_VALUE) {
            for (View panel : functionLayout.funcViewMap.values()) {
                panel.setVisibility(GONE);
            }
            functionLayout.currentFuncKey = Integer.MIN_VALUE;
            onFuncChange(Integer.MIN_VALUE);
        }
        BottomViewHelper.showKeyboard(binding.chatBottomMsgEdit);
    }

    /**
     * 设置图片并应用统一样式
     */
    public static void setTintedImage(ImageView imageView, @DrawableRes int resId) {

        // The image is set first and the style applied afterwards, so the style lands on the new
        // drawable.
        imageView.setImageResource(resId);

        ImageViewStyler.applyStyle(imageView);

    }

    /**
     * 显示功能区域
     */
    public void showFunctionView(int key, ViewGroup functionView) {
        // Key 2001 is the media panel: the menu icon is shown, and functionView must be a
        // ChatMoreToolView or the cast throws ClassCastException.
        if (key == 2001) {
            binding.chatBottomMediaMenu.setVisibility(VISIBLE);
            ChatMoreToolView moreToolView = (ChatMoreToolView) functionView;
        }
        // Key 2000 is the emoji panel. Its handling matches showEmotionLayout except that the
        // media menu icon is left visible, so an edit to the listener must be made in both places.
        if (key == 2000) {
            emotionLayout = (EmotionLayout) functionView;
            // For needEmojiType 6000 the voice button is hidden, and nothing in this class shows
            // it again.
            if (emotionLayout.getNeedEmojiType() == 6000) {
                // 该表情类型下隐藏语音按钮
                binding.chatBottomVoice.setVisibility(GONE);
            }
            emotionLayout.setEmotionSelectedListener(new EmojiSelectListener() {

                @Override
                public void onEmojiSelected(int needEmojiType, BaseEmojiBean bean) {
                    // 5000 inserts an emoji tag as text, 5001 sends a sticker through
                    // chatBottomListener, and 5002 acts as a backspace; other types are ignored.
                    switch (needEmojiType) {
                        case 5000:
                            DefaultEmoJiBean baseEmoji = (DefaultEmoJiBean) bean;
                            String msg = baseEmoji.getTag();
                            int index = binding.chatBottomMsgEdit.getSelectionStart();
                            // The check uses the whole current length plus the tag. With a limit
                            // of 10, 8 characters and a 3-character tag give 11, so the tag is
                            // dropped.
                            if (maxEditLength != -1) {
                                String txt = binding.chatBottomMsgEdit.getText().toString() + msg;
                                if (txt.length() > maxEditLength) {
                                    return;
                                }
                            }
                            // The tag is inserted at the cursor and the whole text is replaced by
                            // EmotionUtils' rendered version. The cursor is then put after the
                            // tag, so with "hello", cursor 2 and a 4-character tag it ends at 6.
                            // The setText also fires the text watcher, so the send button appears.
                            StringBuilder stringBuilder = new StringBuilder(binding.chatBottomMsgEdit.getText().toString());
                            stringBuilder.insert(index, msg);
                            binding.chatBottomMsgEdit.setText(EmotionUtils.buildEmojiText(binding.chatBottomMsgEdit, stringBuilder.toString()));
                            binding.chatBottomMsgEdit.setSelection(index + msg.length());
                            break;
                        case 5001:
                            // With no listener set, sticker taps are ignored.
                            if (chatBottomListener == null) return;
                            chatBottomListener.sendStick((StickerBean) bean);
                            break;
                        case 5002:// 点击了删除按钮
                            // A synthetic DEL press and release are fed to the EditText, so
                            // deleting follows the EditText's own key handling instead of changing
                            // the text directly.
                            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                            KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                            binding.chatBottomMsgEdit.onKeyDown(KeyEvent.KEYCODE_DEL, down);
                            binding.chatBottomMsgEdit.onKeyUp(KeyEvent.KEYCODE_DEL, up);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Registers the panel under its key; the function layout shows and hides it by that key.
        functionLayout.addFuncView(key, functionView);
    }

    /**
     * 显示表情布局
     *
     * @param view 表情布局
     */
    public void showEmotionLayout(EmotionLayout view) {
        // Unlike showFunctionView, this hides the media menu icon before registering the emoji
        // panel under key 2000.
        binding.chatBottomMediaMenu.setVisibility(GONE);
        emotionLayout = view;
        if (emotionLayout.getNeedEmojiType() == 6000) {
            // 该表情类型下隐藏语音按钮
            binding.chatBottomVoice.setVisibility(GONE);
        }
        // Same three-way handling as the listener in showFunctionView: 5000 inserts text, 5001
        // sends a sticker and 5002 deletes.
        emotionLayout.setEmotionSelectedListener(new EmojiSelectListener() {

            @Override
            public void onEmojiSelected(int needEmojiType, BaseEmojiBean bean) {
                switch (needEmojiType) {
                    case 5000:
                        DefaultEmoJiBean baseEmoji = (DefaultEmoJiBean) bean;
                        String msg = baseEmoji.getTag();
                        int index = binding.chatBottomMsgEdit.getSelectionStart();
                        if (maxEditLength != -1) {
                            String txt = binding.chatBottomMsgEdit.getText().toString() + msg;
                            if (txt.length() > maxEditLength) {
                                return;
                            }
                        }
                        StringBuilder stringBuilder = new StringBuilder(binding.chatBottomMsgEdit.getText().toString());
                        stringBuilder.insert(index, msg);
                        binding.chatBottomMsgEdit.setText(EmotionUtils.buildEmojiText(binding.chatBottomMsgEdit, stringBuilder.toString()));
                        binding.chatBottomMsgEdit.setSelection(index + msg.length());
                        break;
                    case 5001:
                        if (chatBottomListener == null) return;
                        chatBottomListener.sendStick((StickerBean) bean);
                        break;
                    case 5002:// 点击了删除按钮
                        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                        binding.chatBottomMsgEdit.onKeyDown(KeyEvent.KEYCODE_DEL, down);
                        binding.chatBottomMsgEdit.onKeyUp(KeyEvent.KEYCODE_DEL, up);
                        break;
                    default:
                        break;
                }
            }
        });
        // The emoji panel is always stored under 2000, the key that onFuncChange checks to show
        // the keyboard icon.
        functionLayout.addFuncView(2000, view);
    }

    /**
     * 添加键盘监听
     *
     * @param listener 键盘监听
     */
    public void addKeyBoardListener(CBFunctionLayout.OnFuncKeyBoardListener listener) {
        // The list is created on first use; the same listener added twice is stored twice.
        if (functionLayout.keyBoardListeners == null) {
            functionLayout.keyBoardListeners = new ArrayList<>();
        }
        functionLayout.keyBoardListeners.add(listener);
    }

    //回复model
    public Message quoteMessage;

    /**
     * Returns the quoted message's fp only once: after a successful call the quote is cleared and
     * the reply strip hidden, so a second call returns null. A missing quote or an empty fp gives
     * null and leaves the state unchanged.
     */
    public String consumeQuote() {
        if (quoteMessage == null) {
            return null;
        }
        if (TextUtils.isEmpty(quoteMessage.getFp())) {
            return null;
        }
        String replyFp = quoteMessage.getFp();
        RingLog.i("MsgReplyQuote", "consumeQuote replyFp=" + replyFp + ", refName=" + quoteMessage.getName() + ", refTxt=" + quoteMessage.getTxt());
        quoteMessage = null;
        if (binding.chatBottomReplyBar != null) {
            binding.chatBottomReplyBar.setVisibility(GONE);
        }
        return replyFp;
    }

    /**
     * Back is consumed (returns true) only when BottomViewHelper reports the soft input as shown
     * and a panel is open; resetFunctionState then closes both. Other key-downs are passed to the
     * EditText when it shows the soft input on focus, and the method still returns false so the
     * caller keeps handling them. The context must be an Activity or the cast throws.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (event == null) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (BottomViewHelper.isSoftInputShown((Activity) this.getContext())) {
                if (functionLayout.currentFuncKey != Integer.MIN_VALUE) {
                    resetFunctionState();
                    return true;
                }
            }
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (binding.chatBottomMsgEdit.getShowSoftInputOnFocus()) {
                    binding.chatBottomMsgEdit.onKeyDown(event.getKeyCode(), event);
                }
            }
        }
        return false;
    }

    /**
     * A no-op until showRedPackSheet has created a sheet.
     */
    public void dismissSheet() {
        if (sheetFragment != null) {
            sheetFragment.dismiss();
        }
    }

    /**
     * chatBottomListener
     */
    public interface ChatBottomListener {

        void sendTextMessage(String text);

        void sendVoice(String filePath, int duration);

        void sendStick(StickerBean emJis);

        void startRecordVoice();

    }

    /**
     * 设置监听
     *
     * @param chatBottomListener
     */
    public void setChatBottomListener(ChatBottomListener chatBottomListener) {
        this.chatBottomListener = chatBottomListener;
    }

    /**
     * Hides the keyboard, re-enables send, closes any open panel, restores the emoji icon and
     * drops the pending quote. It runs on Back with a panel open and when the keyboard closes with
     * no panel.
     */
    public void resetFunctionState() {
        BottomViewHelper.hideSoftInput(this);
        binding.chatBottomSendBtn.setEnabled(true);
        // 隐藏所有功能面板
        LinkedHashMap<Integer, View> funcViewMap = functionLayout.funcViewMap;
        // With no panels registered, currentFuncKey and the function layout's visibility are left
        // as they are.
        if (!funcViewMap.isEmpty()) {
            for (Map.Entry<Integer, View> entry : funcViewMap.entrySet()) {
                entry.getValue().setVisibility(GONE);
            }
            functionLayout.currentFuncKey = Integer.MIN_VALUE;
            functionLayout.setVisibility(false);
        }
        setTintedImage(binding.chatBottomEmoji, R.mipmap.im_input_expression_normal);
        quoteMessage = null;
        if (binding.chatBottomReplyBar != null) {
            binding.chatBottomReplyBar.setVisibility(GONE);
        }
    }

    /**
     * 显示键盘
     */
    public void showSoftInput() {
        // The focus request and showSoftInput run 50 ms later on the EditText's handler.
        if (binding.chatBottomMsgEdit == null) {
            return;
        }
        // Focus is requested before showSoftInput because the input method is shown for the
        // focused view.
        binding.chatBottomMsgEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.chatBottomMsgEdit.requestFocus();
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(binding.chatBottomMsgEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 50);
    }

    //红包相关依赖方法
    public void setToGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRedPackResultCallBack(RedPackResultCallBack redPackResultCallBack) {
        this.redPackResultCallBack = redPackResultCallBack;
    }

    public void setToFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setCollectSendCallBack(CollectSendCallBack collectSendCallBack) {
        this.collectSendCallBack = collectSendCallBack;
    }

    public void setContactSendCallBack(ContactSendCallBack contactSendCallBack) {
        this.contactSendCallBack = contactSendCallBack;
    }

    /**
     * Opens the red-packet bottom sheet with the stored target IDs and callbacks. The isAdded
     * check keeps a second sheet from stacking while one is still attached.
     */
    public void showRedPackSheet() {
        Context activity = context;
        if (activity == null) {
            return;
        }
        //避免重复显示
        if (sheetFragment != null && sheetFragment.isAdded()) {
            return;
        }
        // A new fragment is built on each open, so callbacks changed since the last open are
        // picked up here.
        sheetFragment = new ChatBottomSheetDialogFragment(groupId, groupEntity, friendId, redPackResultCallBack, 1);
        sheetFragment.collectCallBack = collectSendCallBack;
        sheetFragment.contactCallBack = contactSendCallBack;
        sheetFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "RedPackBottomSheet");
    }

    public void setGroupEntity(Group groupEntity) {
        this.groupEntity = groupEntity;
    }

    /**
     * Messages without an fp are ignored, since consumeQuote could not return one. Otherwise the
     * reply strip is filled, text mode is forced (edit field shown, speak button hidden) and the
     * keyboard is opened.
     */
    public void showQuote(Message message) {
        if (message == null) {
            return;
        }
        if (TextUtils.isEmpty(message.getFp())) {
            return;
        }
        this.quoteMessage = message;
        binding.chatBottomReplyBar.setVisibility(VISIBLE);
        String name = message.getName();
        // A missing name becomes "", so the title is the reply string followed by a single space.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        String nameReplyTitle = context.getString(R.string.chat_message_reply) + " " + name;
        binding.chatBottomReplyTitle.setText(nameReplyTitle);
        // The quoted text is turned into display text according to its message type before it is
        // shown.
        String replyContent = ChatDataHelper.parseMessageForShow(context, message.getTxt(), message.getMsgType());
        binding.chatBottomReplyContent.setText(replyContent);
        RingLog.i("MsgReplyQuote", "startQuote fp=" + message.getFp() + ", name=" + name + ", msgType=" + message.getMsgType() + ", txt=" + message.getTxt());
        binding.chatBottomMsgEdit.setVisibility(VISIBLE);
        binding.chatBottomSpeak.setVisibility(GONE);
        showSoftInput();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // While the soft input is shown, the focus change is not passed on to ancestor views.
        if (BottomViewHelper.isSoftInputShown((Activity) this.getContext())) {
            return;
        }
        super.requestChildFocus(child, focused);
    }

    /**
     * 设置插入表情时允许的最大输入长度，并限制输入框长度
     *
     * @param editViewLength 最大输入长度
     */
    public void setEditViewLength(int editViewLength) {
        // maxEditLength limits emoji insertion. Typed input is capped at editViewLength by the
        // filter, or at 150 characters when editViewLength is -1.
        this.maxEditLength = editViewLength;
        // setFilters replaces any filters already on the EditText with this single length filter.
        binding.chatBottomMsgEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(editViewLength != -1 ? editViewLength : 150)
        });
    }

    /**
     * Static and takes the view as an argument so the text watcher and the countdown listener can
     * share it. It decides between the send button and the media icon, and applies the countdown
     * lock.
     */
    public static void refreshSendState(final ChatBottomView chatBottomView) {
        ChatInputBinding2 binding = chatBottomView.binding;
        String text = binding.chatBottomMsgEdit.getText().toString();
        //输入达到2行时，修改输入法动作按钮的文字
        if (binding.chatBottomMsgEdit.getLineCount() == 2) {
            binding.chatBottomMsgEdit.setImeActionLabel(chatBottomView.getResources().getString(R.string.forget_pwd_page_next_btn_string), EditorInfo.IME_ACTION_SEND);
            binding.chatBottomMsgEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        }
        //有输入内容时显示发送按钮，否则显示扩展按钮；倒计时中禁用各按钮
        ImageView right_extensionBtn = binding.chatBottomMediaMenu;
        Button sendBTN = binding.chatBottomSendBtn;
        // Non-empty text shows send and hides the media icon; empty text does the opposite. Only
        // the non-empty branch touches the enabled state, so a lock set here lasts until
        // restoreInputState.
        if (text != null && text.length() > 0) {
            sendBTN.setVisibility(VISIBLE);
            right_extensionBtn.setVisibility(GONE);
            // During a countdown the voice, media and emoji icons are disabled at 50% alpha and
            // the disabled send button shows the remaining value, for example "12s" for 12.
            if (chatBottomView.countdown > 0) {
                binding.chatBottomVoice.setEnabled(false);
                binding.chatBottomVoice.setAlpha(0.5f);

                binding.chatBottomMediaMenu.setEnabled(false);
                binding.chatBottomMediaMenu.setAlpha(0.5f);

                binding.chatBottomEmoji.setEnabled(false);
                binding.chatBottomEmoji.setAlpha(0.5f);

                binding.chatBottomEmoji.setEnabled(false);
                sendBTN.setEnabled(false);
                sendBTN.setVisibility(VISIBLE);
                right_extensionBtn.setVisibility(GONE);
                sendBTN.setText(chatBottomView.countdown + "s");
            }
        } else {
            sendBTN.setVisibility(GONE);
            right_extensionBtn.setVisibility(VISIBLE);
        }

    }

    /**
     * 0 means no countdown. Otherwise it holds the last value from the DelayTimer listener, and
     * refreshSendState reads it.
     */
    public long countdown = 0;

    /**
     * When true, a finished or failed countdown calls restoreInputState, which sets this flag back
     * to true.
     */
    public boolean restoreOnComplete = true;

    /**
     * Only registers a listener with DelayTimer under the group's ID; the ticks come from
     * DelayTimer. It does nothing while a countdown is already running or when the given value is
     * 0 or negative. groupEntity must be non-null, since its ID is read here and in both end
     * callbacks.
     */
    public void startCountdown(final Group groupEntity, final int countdown) {
        if (this.countdown > 0) {
            return;
        }
        if (countdown > 0) {
            // Set at once, so a second call before the first tick is already ignored.
            this.countdown = countdown;
            DelayTimer.getInstance().listeners.put(groupEntity.getGId(), new DelayTimer.CountDownListener() {
                @Override
                public void doOnSubscribe() {
                }

                @Override
                public void onNext(Long aLong) {
                    Log.e("onComplete", "aLong " + NO_FLAG + aLong);

                    // Each tick stores the new value and refreshes, so the send button's label
                    // counts down with it.
                    ChatBottomView.this.countdown = aLong;
                    refreshSendState(ChatBottomView.this);

                }

                @Override
                public void onError() {
                    // Resetting to 0 first means any later refreshSendState will no longer apply
                    // the lock.
                    ChatBottomView.this.countdown = 0;
                    Log.e("onComplete", "onError " + NO_FLAG);
                    binding.chatBottomSendBtn.setText(getResources().getString(R.string.send));
                    if (restoreOnComplete) {
                        restoreInputState();
                    }
                    // Removes the listener so the group's entry does not outlive this countdown.
                    DelayTimer.getInstance().listeners.remove(groupEntity.getGId());
                }

                @Override
                public void onComplete() {
                    Log.e("onComplete", "onComplete " + NO_FLAG);
                    // Same steps as onError: clear the count, restore the send label, optionally
                    // unlock the inputs and unregister.
                    ChatBottomView.this.countdown = 0;
                    binding.chatBottomSendBtn.setText(getResources().getString(R.string.send));

                    if (restoreOnComplete) {
                        restoreInputState();

                    }
                    DelayTimer.getInstance().listeners.remove(groupEntity.getGId());
                }
            });
        }
    }

    /**
     * Undoes the lock: enables every button and the edit field at full alpha, marks speaking as
     * allowed, hides the ban-speech button and restores the input hint and left-centred gravity.
     */
    public void restoreInputState() {
        restoreOnComplete = true;
        speakEnabled = true;
        binding.chatBottomVoice.setEnabled(true);
        binding.chatBottomVoice.setAlpha(1F);
        binding.chatBottomMediaMenu.setEnabled(true);
        binding.chatBottomMediaMenu.setAlpha(1F);

        binding.chatBottomEmoji.setEnabled(true);
        binding.chatBottomEmoji.setAlpha(1F);

        binding.chatBottomEmoji.setEnabled(true);
        binding.chatBottomSendBtn.setEnabled(true);
        binding.chatBottomMsgEdit.setHint(context.getResources().getString(R.string.chat_message_input_hint));
        binding.chatBottomBanSpeech.setVisibility(GONE);
        binding.chatBottomMsgEdit.setEnabled(true);
        binding.chatBottomMsgEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    @Override
    public void onSoftKeyboardClosed(int heightDifference) {
        // keyboardShowing is not declared in this class.
        keyboardShowing = false;
        Log.i("chat bottom key board", String.format("关闭键盘, currentFunKey: %s", functionLayout.getCurrentFuncKey()));
        // With no panel open, closing the keyboard resets everything, including a pending quote.
        // With a panel open, only the icons are refreshed so the panel stays up.
        if (functionLayout.currentFuncKey == Integer.MIN_VALUE) {
            resetFunctionState();
        } else {
            onFuncChange(functionLayout.getCurrentFuncKey());
        }
    }

    @Override
    public void onSoftKeyboardOpened(int height) {
        // The superclass runs first, then the function layout is made visible and the icons are
        // set to the no-panel state.
        super.onSoftKeyboardOpened(height);
        Log.i("chat bottom key board", "打开键盘");
        functionLayout.setVisibility(true);
        onFuncChange(Integer.MIN_VALUE);
    }

    @Override
    public void onKeyboardHeightChanged(int height) {
        // Stored so the function layout can size its panels to the last reported keyboard height.
        functionLayout.keyboardHeight = height;
    }

    @Override
    public void onFuncChange(int key) {
        // The emoji icon becomes a keyboard icon only while the emoji panel (2000) is the active
        // key, so tapping it again means back to the keyboard.
        if (2000 == key) {
            setTintedImage(binding.chatBottomEmoji, R.mipmap.im_keyboard_nor);
        } else {
            setTintedImage(binding.chatBottomEmoji, R.mipmap.im_input_expression_normal);
        }
        // With the speak button hidden (text mode) the voice icon offers talk. In voice mode it
        // offers the keyboard.
        if (binding.chatBottomSpeak.getVisibility() == GONE) {
            setTintedImage(binding.chatBottomVoice, R.mipmap.talk);
        } else {
            setTintedImage(binding.chatBottomVoice, R.mipmap.im_keyboard_nor);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The input can take focus only while the window has focus, so it does not grab focus
        // while another window is in front.
        binding.chatBottomMsgEdit.setFocusable(hasWindowFocus);
        binding.chatBottomMsgEdit.setFocusableInTouchMode(hasWindowFocus);

        super.onWindowFocusChanged(hasWindowFocus);
    }
}
