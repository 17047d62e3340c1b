/*
 * Starts a short-video upload for a chat message and mirrors its progress onto that message.
 * processShortVideoUpload wraps the message in a ShortVideoUploadTaskListenerForChat. If the app's
 * upload manager exists, the MD5 is not already uploading, all three file arguments are set and a
 * user is logged in, it queues a BigFileUploadTask; otherwise it calls the listener's onError at
 * once. The listener updates the message's status and progress, saves a failed message to SQLite,
 * and forwards each change to the manager's file-status observer. On success it then calls the
 * abstract hook, which the anonymous subclass here uses to pass uploadId and uploadName to the
 * caller's observer.
 */
package com.belvodex.im.logic.chat_friend.sendshortvideo;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.network.http.ChunkedResumableUploadEngine;
import com.belvodex.im.network.http.bigfile.BigFileUploadManager;
import com.belvodex.im.network.http.bigfile.BigFileUploadTask;
import com.belvodex.im.network.http.bigfile.BigFileUploadTaskListener;
import com.belvodex.im.room.entity.Message;
import com.jalletia.devring.other.RingLog;

import java.util.Observer;

public class SendShortVideoHelper
{
  public static final int SHORTVIDEO_RECORD_RESULT_FROM_ACTIVITY = 997;

  public static final String TAG = "SendShortVideoHelper";

  /**
   *
   * @param context 调用环境上下文对象
   * @param videoFileName 短视频文件名 ，不带路径。必须的，否则无法正常在聊天气泡中展示文件
   * @param videoFilePath 短视频本地文件路径。必须的，否则无法上传到服务器
   * @param videoFileMd5 视频文件的MD5值
   * @param messageEntity 聊天中要上传的短视频消息对象
   * @param observerForFileUploadProcessOK 上传处理观察者对象（因为要异步）
   * @param usedFor 使用场景标识
   */
  public static void processShortVideoUpload(Context context, String videoFileName, String videoFilePath, String videoFileMd5
      , Message messageEntity, final Observer observerForFileUploadProcessOK, final String usedFor)
  {
    // 视频上传回调事件
    ShortVideoUploadTaskListenerForChat listener = new ShortVideoUploadTaskListenerForChat(context, messageEntity, usedFor)
    {
      // Runs after onUploadSuccess has already set processOk and progress 100 and notified the
      // status observer.
      @Override
      public void notificateFileUploaedSucessObserver(String uploadId, String uploadName)
      {
        this.entityInChatListView.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
        notificateStatusChangedObserver(videoFileName, videoFileMd5, videoFilePath);

        // 如果监听者存在
        if (observerForFileUploadProcessOK != null)
        {
          RingLog.i("文件上传已完成，通知观察者可以做余下的事了");
          // The caller's observer receives a two-element String array, uploadId then uploadName,
          // with a null Observable.
          String[] objs = new String[]{uploadId, uploadName};
          // 通知监听者
          observerForFileUploadProcessOK.update(null, objs);
        }
      }
    };

    BigFileUploadManager bigFileUploadManager = MyApplication.getInstance().getBigFileUploadManager();
    if (bigFileUploadManager != null)
    {
      // 当前要添加的任务已经存在
      if (bigFileUploadManager.isUploading(videoFileMd5))
      {
        RingLog.i("【短视频上传】要上传大文件：" + videoFilePath + "， 已存在相同的上传任务，本次任务没有继续！");
        // Error code and chunk positions of -1 mark a failure raised here before any upload began.
        listener.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
      }
      else if(videoFilePath != null && videoFileName != null && videoFileMd5 != null)
      {
        RingLog.i("videoFilePath---"+videoFilePath);
        RingLog.i("videoFileName---"+videoFileName);
        // 跟IMClientManager拿本地登录用户信息
        if (IMClientManager.getCurrentUser() != null)
        {
          /*构建视频上传构造器*/
          BigFileUploadTask.Builder builder = new BigFileUploadTask.Builder();
          builder.setFileName(videoFileName);
          builder.setId(videoFileMd5);
          builder.setUrl("");
          /*videoFilePath 为本地视频文件路径*/
          builder.setFilePath(videoFilePath);
          builder.setChunck(1);
          builder.setFileMd5(videoFileMd5);
          builder.setListener(listener);

          // 清除上次曾经点击取消后，此时可能遗留的取消标识
          ChunkedResumableUploadEngine.clearCancelRequestForFileMd5(videoFileMd5);
          bigFileUploadManager.addUploadTask(builder.build());
        }
        else
        {
          RingLog.i("【短视频上传】上传短视频时，localUser不应为null，本次上传取消!");
          listener.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
        }
      }
      else
      {
        RingLog.i("【短视频上传】相关参数不能为空，本次上传取消（videoFilePath="+videoFilePath+", videoFileName="+videoFileName+", videoFileMd5="+videoFileMd5+"）!");
        listener.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
      }
    }
    else
    {
      listener.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
      // The message is marked failed first, then the user is told with a dialog.
      WidgetUtils.showConfirmDialog(context, context.getString(R.string.general_tip), context.getString(R.string.SendShortVideoHelper1));
    }
  }

  /**
   * 该文件上传监听器，是专为聊天界面而特殊设计的。其他无聊天上传的请不要使用该实现。
   */
  public static abstract class ShortVideoUploadTaskListenerForChat implements BigFileUploadTaskListener
  {
    /** 调用者的上下文对象 */
    protected Context context;
    /** 本次上传文件对应的聊天消息对象，用于更新其上传进度及发送状态 */
    protected Message entityInChatListView;
    /** 标识是给哪个页面使用的 */
    protected String usedFor;

    /**
     * 上传监听器构造函数。
     * @param context 调用者的上下文对象
     * @param entityInChatListView 聊天中要上传的文件消息实体对象
     * @param usedFor 指定对象应用在哪个场景下的
     */
    public ShortVideoUploadTaskListenerForChat(Context context, Message entityInChatListView, String usedFor)
    {
      this.context = context;
      this.entityInChatListView = entityInChatListView;
      this.usedFor = usedFor;
    }

    @Override
    public void onUploading(String filePath, String fileName, String FileMd5, int left, int current, int chunks)
    {
      // 消息已是发送失败状态时不再更新进度
      if (this.entityInChatListView.getSendStatus() == Message.SendStatus.sendFaild)
      {
        return;
      }

      Log.d(TAG, "【短视频上传-onUploading-["+(current-1)+"/"+chunks+"]-%"+left+"】"+filePath+",上传进度："+left);
      this.entityInChatListView.setSendStatusSecondary(Message.SendStatusSecondary.processing);
      // The progress stored is the left argument, which the log above also prints as a percentage.
      this.entityInChatListView.setSendStatusSecondaryProgress(left);

      // 即时处理界面事件的变化通知
      notificateStatusChangedObserver(filePath, fileName, FileMd5);
    }

    @Override
    public void onError(String filePath, String FileMd5, String fileName, int errorCode, int current, int chunks)
    {
      RingLog.i("【短视频上传-onError】errorCode="+errorCode+",file="+filePath + ", chunk/chunks="+(current-1)+"/"+chunks);
      this.entityInChatListView.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);

      // Both status fields are set before the message is written to SQLite by its GId, so the
      // stored row holds the failed state.
      this.entityInChatListView.setSendStatus(Message.SendStatus.sendFaild);
      MyApplication.getInstance().getIMClientManager().messagesProvider.updateToSqlite(
          MyApplication.getInstance().getApplicationContext(), this.entityInChatListView.getGId(), this.entityInChatListView);

      // 即时处理界面事件的变化通知
      notificateStatusChangedObserver(filePath, FileMd5, fileName);
    }

    @Override
    public void onPause(String filePath, String FileMd5, String fileName, int current, int chunks)
    {
      // Only logs; the message status and progress stay as they were.
      RingLog.i("【短视频上传-onPause】"+filePath + ", chunk/chunks="+(current-1)+"/"+chunks);
    }

    @Override
    public void onUploadSuccess(String uploadId, String uploadName, String fileMd5, String url, String thumbUrl, int current, int chunks)
    {
      RingLog.i("【短视频上传-onUploadSuccess】"+fileMd5 + ", chunk/chunks="+(current-1)+"/"+chunks);
      this.entityInChatListView.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
      // Forced to 100 whatever the last left value was.
      this.entityInChatListView.setSendStatusSecondaryProgress(100);

      // 即时处理界面事件的变化通知
      notificateStatusChangedObserver(fileMd5, url, thumbUrl);
      // 上传OK后继续子类的扩展事件处理
      notificateFileUploaedSucessObserver(uploadId, uploadName);
    }

    /**
     * 子类可以根据自己在具体的业务场景中的需要扩展（补充）性的进行文件上传成功后的
     * 进一步特定逻辑的处理。
     */
    public abstract void notificateFileUploaedSucessObserver(String uploadId, String uploadName);

    /**
     * 通知小视频文件状态数据源发生了变化（或者说是小视频文件的发送状态信息有了新情况要处理），
     * 以便观察者们进行界面事件的相应变化处理（比如“聊天”界面的小视频消息气泡进度条的展示等等）。
     */
    public void notificateStatusChangedObserver(String FileMd5, String fileName, String filePath)
    {
      BigFileUploadManager bigFileUploadManager = MyApplication.getInstance().getBigFileUploadManager();
      // Without an upload manager there is no observer to reach, so the change is dropped
      // silently.
      if (bigFileUploadManager == null)
      {
        return;
      }
      Observer observerFileUploadStatusChanged = bigFileUploadManager.getFileStatusChangedObserver();
      if (observerFileUploadStatusChanged != null)
      {
        // The three arguments go through in the order the caller gave them, as an Object array
        // with a null Observable.
        observerFileUploadStatusChanged.update(null, new Object[]{FileMd5, fileName, filePath});
      }
    }
  }
}
