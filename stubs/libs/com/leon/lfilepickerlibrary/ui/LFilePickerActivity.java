// Stand-in for LFilePicker's picker screen (com.leon.lfilepickerlibrary): browses folders; a tap on a
// file returns it (in multi mode, ticked files are returned with the confirm button) as the string
// list extra "paths".
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvodex.im.R;
import com.leon.lfilepickerlibrary.lang.FileSelectionConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class LFilePickerActivity extends Activity {

    public static final String EXTRA_MULTI_MODE = "multi_mode";
    public static final String EXTRA_LANGUAGE = "language";
    public static final String EXTRA_START_PATH = "start_path";
    public static final String RESULT_PATHS = "paths";

    private final List<File> mFiles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private boolean mMultiMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMultiMode = getIntent().getBooleanExtra(EXTRA_MULTI_MODE, false);
        boolean chinese = getIntent().getIntExtra(EXTRA_LANGUAGE, 2) == FileSelectionConfig.LANGUAGE_CHINESE;
        setTitle(chinese ? R.string.lfile_title_zh : R.string.lfile_title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, mMultiMode ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setChoiceMode(mMultiMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                if (file.isDirectory()) {
                    open(file);
                } else if (!mMultiMode) {
                    finishWith(Arrays.asList(file.getAbsolutePath()));
                }
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (mMultiMode) {
            Button confirm = new Button(this);
            confirm.setText(chinese ? R.string.lfile_confirm_zh : R.string.lfile_confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> paths = new ArrayList<>();
                    SparseBooleanArray checked = mListView.getCheckedItemPositions();
                    for (int i = 0; i < mFiles.size(); i++) {
                        if (checked.get(i) && mFiles.get(i).isFile()) {
                            paths.add(mFiles.get(i).getAbsolutePath());
                        }
                    }
                    finishWith(paths);
                }
            });
            root.addView(confirm);
        }
        setContentView(root);

        String start = getIntent().getStringExtra(EXTRA_START_PATH);
        File folder = start != null ? new File(start) : Environment.getExternalStorageDirectory();
        open(folder.isDirectory() ? folder : Environment.getExternalStorageDirectory());
    }

    /**
     * Lists the folder: its parent first (as ".."), then folders, then files, by name.
     */
    private void open(File folder) {
        mFiles.clear();
        mAdapter.clear();
        mListView.clearChoices();
        File parent = folder.getParentFile();
        if (parent != null && parent.canRead()) {
            mFiles.add(parent);
            mAdapter.add("..");
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                if (!child.isHidden()) {
                    mFiles.add(child);
                    mAdapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void finishWith(List<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(RESULT_PATHS, new ArrayList<>(paths));
        setResult(RESULT_OK, data);
        finish();
    }
}
