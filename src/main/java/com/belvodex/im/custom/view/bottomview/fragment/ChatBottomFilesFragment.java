/*
 * Lists local files in a bottom-sheet tab page and sends the one the user picks into the current
 * chat. onCreateView builds two tabs, wires the list and send button, and loads the first tab;
 * each tab selection then calls loadFiles. loadFiles clears the shared fileItems list and refills
 * it in one of two ways: from six public storage directories, after asking for storage access if
 * it is missing, or from the received-file directory. It then resets the selection. collectFiles
 * walks directories recursively, skipping hidden entries and image or video extensions, and
 * loadFilesFrom sorts what it finds newest first and turns each file into a FileItem row. The send
 * button stays disabled until a row is tapped; sending builds a SendFileProcessor for the group or
 * friend target and then tries several ways to close the enclosing bottom sheet.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.belvodex.im.R;
import com.belvodex.im.custom.view.bottomview.BottomSheetListScrollHelper;
import com.belvodex.im.logic.chat_friend.sendfile.ReceivedFileHelper;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileHelper;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileProcessor;
import com.belvodex.im.permission.PermissionManager;
import com.belvodex.im.utils.MPermissionUtils;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

public class ChatBottomFilesFragment extends Fragment {

    /**
     * Tab position of the device storage listing; position 1 is the received chat files listing,
     * and every other value of loadFiles' argument is treated the same way.
     */
    public static final int PHONE_TAB = 0;
    public TabLayout tabLayout;
    public ListView fileListView;
    public Button sendButton;
    /**
     * Backing list for the adapter, the item click handler and the send handler, which all index
     * it directly; each loadFiles call clears and refills it.
     */
    public final ArrayList<FileItem> fileItems = new ArrayList<>();

    public FilesAdapter adapter;
    /**
     * Chat target fields, read only when sending: a non-empty groupId wins over friendId, and
     * extraId supplies the extra value passed to the sender.
     */
    public String groupId;
    public String friendId;
    public String extraId;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_bottom_files, container, false);

        tabLayout = root.findViewById(R.id.file_tab_layout);
        fileListView = root.findViewById(R.id.file_list_view);
        sendButton = root.findViewById(R.id.file_send_button);

        // The second argument selects a tab only when none exist yet, so after removeAllTabs the
        // first tab is added selected and the second unselected.
        tabLayout.removeAllTabs();
        tabLayout.addTab(
                tabLayout.newTab().setText(R.string.chat_bottom_files_string),
                tabLayout.getTabCount() == 0);
        tabLayout.addTab(
                tabLayout.newTab().setText(R.string.chat_bottom_chat_files_string),
                tabLayout.getTabCount() == 0);

        // Registered after the tabs are added, so selecting the first tab during setup does not
        // trigger a load; the explicit loadFiles call at the end of onCreateView covers that.
        // Reselecting the current tab does not reload it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == PHONE_TAB) {
                    loadFiles(PHONE_TAB);
                } else if (position == 1) {
                    loadFiles(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        adapter = new FilesAdapter();
        fileListView.setAdapter(adapter);

        BottomSheetListScrollHelper.attachScrollHandling(fileListView);

        // Nothing is selected yet, so sending starts disabled; the null checks let the fragment
        // work when the layout has no send button.
        if (sendButton != null) {
            sendButton.setEnabled(false);
        }

        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions outside fileItems, so a click that arrives after a reload has
                // shrunk the list cannot select a missing row.
                if (position >= 0 && position < fileItems.size()) {
                    adapter.setSelectedPosition(position);
                    if (sendButton != null) {
                        sendButton.setEnabled(true);
                    }
                }
            }
        });

        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-checks the range because loadFiles resets the selection to -1 and may
                    // have replaced the list since the row was tapped.
                    int selectedPosition = adapter.getSelectedPosition();
                    if (selectedPosition >= 0 && selectedPosition < fileItems.size()) {
                        FileItem selectedItem = fileItems.get(selectedPosition);
                        if (selectedItem != null && selectedItem.path != null) {
                            String targetId;
                            String chatType;
                            String extra;
                            // Group target sends chat type "2" with extra falling back to the
                            // group id; private target sends chat type "0" with extra falling back
                            // to an empty string. Example: groupId "g1" with an empty extraId
                            // gives targetId "g1" and extra "g1".
                            if (groupId != null && !groupId.isEmpty()) {
                                // 群聊场景
                                chatType = "2";
                                targetId = groupId;
                                if (extraId != null && !extraId.isEmpty()) {
                                    extra = extraId; // 有extraId时使用extraId
                                } else  {
                                    extra = groupId; // 否则使用groupId
                                } 
                            } else if (friendId != null && !friendId.isEmpty()) {
                                // 私聊场景
                                chatType = "0";
                                targetId = friendId;
                                extra = (extraId != null && !extraId.isEmpty()) ? extraId : "";
                            } else {
                                // With neither id set nothing is sent and the sheet stays open.
                                RingLog.w("ChatBottomFiles", "no valid chat target (toGroupId or toFriendId)");
                                return;
                            }
                            
                            RingLog.i("ChatBottomFiles", "sending file: " + selectedItem.path +
                                    ", targetId: " + targetId + ", usedFor: " + chatType);
                            SendFileProcessor sender = new SendFileProcessor(getActivity(), chatType,
                                    targetId, selectedItem.path, extra);
                            // The send starts before any dismissal attempt, so a failure to close
                            // the sheet does not stop the file from being sent.
                            sender.doSend();

                             // 关闭底部弹窗（查找父级DialogFragment）
                             try {
                                 // Tries, in order: the parent fragment if it is a dialog, a
                                 // fragment tagged "BottomSheet", a fragment tagged
                                 // "RedPackBottomSheet", then the first visible
                                 // BottomSheetDialogFragment in the activity. Exceptions are
                                 // logged and swallowed because the file has already been handed
                                 // to the sender.
                                 Fragment parent = getParentFragment();
                                 if (parent instanceof BottomSheetDialogFragment) {
                                     ((BottomSheetDialogFragment) parent).dismiss();
                                     RingLog.i("ChatBottomFiles", "dismissed bottom sheet via getParentFragment()");
                                 } else if (parent instanceof DialogFragment) {
                                     // 备用方案：尝试作为普通DialogFragment关闭
                                     ((DialogFragment) parent).dismiss();
                                     RingLog.i("ChatBottomFiles", "dismissed bottom sheet via getParentFragment() (DialogFragment)");
                                 } else {
                                     // 如果getParentFragment()不是期望的类型，尝试通过Activity查找
                                     boolean dismissed = false;
                                     if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                                         // 尝试通过FragmentManager查找BottomSheetDialogFragment
                                         Fragment bottomSheet = getActivity().getSupportFragmentManager().findFragmentByTag("BottomSheet");
                                         if (bottomSheet instanceof BottomSheetDialogFragment) {
                                             ((BottomSheetDialogFragment) bottomSheet).dismiss();
                                             RingLog.i("ChatBottomFiles", "dismissed bottom sheet via tag 'BottomSheet'");
                                             dismissed = true;
                                         } else {
                                             // 尝试其他可能的tag
                                             bottomSheet = getActivity().getSupportFragmentManager().findFragmentByTag("RedPackBottomSheet");
                                             if (bottomSheet instanceof BottomSheetDialogFragment) {
                                                 ((BottomSheetDialogFragment) bottomSheet).dismiss();
                                                 RingLog.i("ChatBottomFiles", "dismissed bottom sheet via tag 'RedPackBottomSheet'");
                                                 dismissed = true;
                                             } else {
                                                 // 如果通过tag找不到，遍历所有Fragment查找可见的BottomSheetDialogFragment
                                                 for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                                                     if (fragment instanceof BottomSheetDialogFragment && fragment.isVisible()) {
                                                         ((BottomSheetDialogFragment) fragment).dismiss();
                                                         RingLog.i("ChatBottomFiles", "dismissed bottom sheet via fragment list");
                                                         dismissed = true;
                                                         break;
                                                     }
                                                 }
                                             }
                                         }
                                     }
                                     
                                     if (!dismissed) {
                                         RingLog.w("ChatBottomFiles", "could not find parent DialogFragment to dismiss");
                                     }
                                 }
                             } catch (Exception e) {
                                 RingLog.e("ChatBottomFiles", "failed to dismiss bottom sheet: " + e.getMessage(), e);
                             }
                        } else {
                            RingLog.w("ChatBottomFiles", "selected file is null or path is null");
                        }
                    } else {
                        RingLog.w("ChatBottomFiles", "no file selected");
                    }
                }
            });
        }

        loadFiles(PHONE_TAB);
        return root;
    }

    /**
     * For PHONE_TAB this scans device storage; for any other value it scans the received-file
     * directory. Clearing first and resetting the selection to -1 afterwards keeps the adapter's
     * selected index from pointing at a stale row. When access is missing, the list is shown empty
     * until the grant callback reloads it.
     */
    public final void loadFiles(int type) {
        fileItems.clear();
        if (type == PHONE_TAB) {
            if (getContext() != null) {
                // Android 11+ 需要检查 MANAGE_EXTERNAL_STORAGE 权限
                int sdkInt = Build.VERSION.SDK_INT;
                // The storage permission that requestStorageAccess asks for also gives access, so
                // the reload after its grant lists the files instead of asking again.
                boolean hasManageAccess = sdkInt >= 33
                        ? MPermissionUtils.hasSelfPermissions(getContext(), Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                        : MPermissionUtils.hasSelfPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                // On API 30 and above, all-files access also counts, so either the read permission
                // or storage manager status lets the scan run; below 30 only the read permission
                // is checked.
                if (sdkInt >= 30 && getActivity() != null) {
                    hasManageAccess |= Environment.isExternalStorageManager();
                }

                // The grant observer reloads the phone tab; the denial observer only logs, so the
                // list stays empty.
                if (getActivity() != null && !hasManageAccess) {
                    RingLog.w("ChatBottomFiles", "no external storage permission, request it");
                    FragmentActivity activity = getActivity();
                    PermissionManager.requestStorageAccess(new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            // 权限获取成功后重新加载文件列表
                            RingLog.i("ChatBottomFiles", "storage permission granted, reload phone files");
                            loadFiles(PHONE_TAB);
                        }
                    }, activity, null, new Observer() {
                        @Override
                        public void update(Observable o, Object arg) {
                            RingLog.w("ChatBottomFiles", "storage permission denied");
                        }
                    });
                } else {
                    // Each directory is scanned and capped on its own, so the list can hold up to
                    // six times MAX_FILES rows. Directories that do not exist add nothing because
                    // loadFilesFrom checks them.
                    try {
                        // 遍历多个常用目录，递归收集文件
                        ArrayList<File> dirs = new ArrayList<>();
                        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS));
                        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
                        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
                        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC));
                        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

                        for (File dir : dirs) {
                            loadFilesFrom(dir, false);
                        }
                    } catch (Exception e) {
                        RingLog.e("ChatBottomFiles", "loadPhoneFiles error: " + e.getMessage());
                    }
                }
            }
        } else {
            try {
                // A null directory path leaves the chat files tab empty.
                String targetDirPath = ReceivedFileHelper.getReceivedFileSavedDir();
                if (targetDirPath != null) {
                    loadFilesFrom(new File(targetDirPath), true);
                }
            } catch (Exception e) {
                RingLog.e("ChatBottomFiles", "loadChatFiles error: " + e.getMessage());
            }
        }

        if (adapter != null) {
            adapter.setSelectedPosition(-1);
        }
        if (sendButton != null) {
            sendButton.setEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Limit on files gathered by one collectFiles run and on rows added by one loadFilesFrom call.
     */
    private static final int MAX_FILES = 300;

    /**
     * Appends to fileItems without clearing it, so callers must clear first. A null, missing or
     * non-directory path adds nothing.
     */
    public final void loadFilesFrom(File dir, boolean fromChat) {
        if (dir == null) {
            return;
        }
        if (dir.exists() && dir.isDirectory()) {
            ArrayList<File> collected = new ArrayList<>();
            // Collection stops at MAX_FILES in listing order, so the sort below orders only the
            // files gathered, not the newest files in the whole tree.
            collectFiles(dir, collected);
            if (collected.isEmpty()) {
                return;
            }

            // 按修改时间倒序排序，保证最近的在前面
            Collections.sort(collected, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // Returns the sign rather than casting the long difference to int, which could
                    // overflow. Example: f1 modified at 1000 and f2 at 5000 give diff 4000, so the
                    // result is 1 and the newer f2 sorts first.
                    long diff = f2.lastModified() - f1.lastModified();
                    if (diff > 0) {
                        return 1;
                    } else if (diff < 0) {
                        return -1;
                    }
                    return 0;
                }
            });

            int max = Math.min(collected.size(), MAX_FILES);
            for (int i = 0; i < max; i++) {
                File file = collected.get(i);
                FileItem item = new FileItem();
                item.name = file.getName();
                item.path = file.getAbsolutePath();
                // Size is in bytes; a size of 0 is shown as empty text by formatSize.
                item.size = file.length();
                item.fromChat = fromChat;
                // 根据文件名匹配文件图标
                item.iconRes = SendFileHelper.getFileIconDrawableId(item.name);
                fileItems.add(item);
            }
        }
    }

    /**
     * Depth-first walk that appends regular files to output until it holds MAX_FILES. The size
     * checks before and inside the loop stop every level of recursion once the limit is reached.
     * Names starting with a dot are skipped, hidden directories included, so they are never
     * entered.
     */
    public static void collectFiles(File dir, ArrayList<File> output) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        if (output.size() >= MAX_FILES) {
            return;
        }

        File[] children = dir.listFiles();
        if (children == null || children.length == 0) {
            return;
        }

        for (File child : children) {
            if (output.size() >= MAX_FILES) {
                return;
            }
            String name = child.getName();
            if (name != null && name.startsWith(".")) {
                continue;
            }
            if (child.isFile()) {
                // 跳过图片和视频文件
                boolean isMedia = false;
                if (name != null && !name.isEmpty()) {
                    String ext = "";
                    // The extension is the text after the last dot, and only when that dot is
                    // neither first nor last. Example: "Report.PDF" gives "pdf", "a.tar.gz" gives
                    // "gz", and "notes." gives "", so that file is kept.
                    int dot = name.lastIndexOf('.');
                    if (dot > 0 && dot < name.length() - 1) {
                        ext = name.substring(dot + 1);
                    }
                    ext = ext.toLowerCase();
                    // Files with these image or video extensions are left out; every other file,
                    // including one with no extension, is kept.
                    isMedia = "jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext) || "gif".equals(ext)
                            || "bmp".equals(ext) || "webp".equals(ext) || "ico".equals(ext) || "svg".equals(ext)
                            || "heic".equals(ext) || "heif".equals(ext) || "raw".equals(ext)
                            || "mp4".equals(ext) || "avi".equals(ext) || "mov".equals(ext) || "mkv".equals(ext)
                            || "flv".equals(ext) || "wmv".equals(ext) || "3gp".equals(ext) || "m4v".equals(ext)
                            || "mpg".equals(ext) || "mpeg".equals(ext) || "rmvb".equals(ext) || "rm".equals(ext)
                            || "vob".equals(ext) || "asf".equals(ext) || "ts".equals(ext) || "mts".equals(ext)
                            || "webm".equals(ext);
                }
                if (!isMedia) {
                    output.add(child);
                }
            } else if (child.isDirectory()) {
                collectFiles(child, output);
            }
        }
    }

    /**
     * One list row: the display name, the absolute path used for sending, the size in bytes, which
     * tab produced the row, and an icon resource id, where 0 means none was found.
     */
    public static class FileItem {
        String name;
        String path;
        long size;
        boolean fromChat;
        int iconRes;
    }

    /**
     * Single-choice adapter over fileItems, where selectedPosition -1 means no selection.
     * setSelectedPosition refreshes every row so that only the matching radio button is checked.
     */
    public class FilesAdapter extends BaseAdapter {
        private final DecimalFormat sizeFormat = new DecimalFormat("#.##");
        private int selectedPosition = -1;

        @Override
        public int getCount() {
            return fileItems.size();
        }

        @Override
        public Object getItem(int position) {
            return fileItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Reuses convertView through the ViewHolder stored in its tag, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_chat_bottom_file, parent, false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.file_icon);
                holder.name = convertView.findViewById(R.id.file_name);
                holder.info = convertView.findViewById(R.id.file_info);
                holder.radioButton = convertView.findViewById(R.id.file_radio);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FileItem item = fileItems.get(position);
            holder.name.setText(item.name);
            int iconRes = item.iconRes;
            if (iconRes == 0) {
                iconRes = R.drawable.file_type_unknow;
            }
            holder.icon.setImageResource(iconRes);
            String sizeText = formatSize(item.size);
            holder.info.setText(sizeText);

            if (holder.radioButton != null) {
                holder.radioButton.setChecked(position == selectedPosition);
            }
            return convertView;
        }

        /**
         * Picks KB, MB or GB by the first value under 1024 and formats it with at most two
         * decimals; zero or negative sizes give an empty string. Example: 1536 bytes gives "1.5
         * KB", and 5242880 bytes is 5120 KB, which becomes "5 MB".
         */
        private String formatSize(long sizeBytes) {
            if (sizeBytes <= 0) {
                return "";
            }
            float sizeKB = sizeBytes / 1024f;
            if (sizeKB < 1024) {
                return sizeFormat.format(sizeKB) + " KB";
            }
            float sizeMB = sizeKB / 1024f;
            if (sizeMB < 1024) {
                return sizeFormat.format(sizeMB) + " MB";
            }
            float sizeGB = sizeMB / 1024f;
            return sizeFormat.format(sizeGB) + " GB";
        }

        public class ViewHolder {
            ImageView icon;
            TextView name;
            TextView info;
            RadioButton radioButton;
        }
    }
}
