/*
 * Shows the user's past search keywords from SharedPreferences and sends a chosen or typed keyword
 * on to SearchResultActivity. initView binds the views, initData loads the history into a
 * SimpleAdapter-backed list, and setListener wires the input box, the list and the buttons.
 * initData and setListener both use views found in initView, so initView must run first. The
 * keywords are kept as one comma-separated string under "key_history" in the "allHistories"
 * preferences. getLongHistory rebuilds the shared keyDatas list from that string whenever it may
 * have changed, such as after the box is emptied or the history is cleared.
 */
package com.melvitix.www.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melvitix.www.R;
import com.melvitix.www.util.CommonUtil;
import com.melvitix.www.util.SPUtils;
import com.melvitix.www.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索记录页面
 */
public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView searchBtn;
    private EditText search;
    private ListView keyList;
    private SimpleAdapter keySimpledapter;
    /**
     * Backing list handed to the adapter once. It is cleared and refilled in place rather than
     * replaced, so notifyDataSetChanged sees the new rows. Each entry holds a single "key"
     * mapping.
     */
    private List<Map<String, Object>> keyDatas = new ArrayList<Map<String, Object>>();
    /**
     * Result of the last split of the stored history string; only getLongHistory writes it.
     */
    private String[] histories;

    private TextView clear_history;
    private View down_line;
    private SharedPreferences sp;
    private View cancel;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_history);
        searchBtn = (TextView) findViewById(R.id.searchBtn);
        search = (EditText) findViewById(R.id.search);
        keyList = (ListView) findViewById(R.id.keyList);
        // Consumes every ACTION_MOVE so dragging cannot scroll the list. Returning false for other
        // actions lets taps reach the item click listener.
        keyList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截滑动事件
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
        clear_history = (TextView) findViewById(R.id.clear_history);
        down_line = findViewById(R.id.down_line);
        cancel = findViewById(R.id.cancel);
    }

    @Override
    protected void initData() {
        Drawable drawable = getResources().getDrawable(R.drawable.search);
        // Sizes the search icon to an 18dp square. setCompoundDrawables draws a drawable only with
        // the bounds already set on it.
        drawable.setBounds(0, CommonUtil.dip2px(context, 0), CommonUtil.dip2px(context, 18), CommonUtil.dip2px(context, 18));
        search.setCompoundDrawables(drawable, null, null, null);
        search.setHint("输入关键字筛选商品");

        // Must be assigned before getLongHistory, which reads from it.
        sp = getSharedPreferences("allHistories", MODE_PRIVATE);
        getLongHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the keyboard comes back up with the caret after
        // whatever text is still in the box.
        search.setFocusable(true);
        search.requestFocus();
        // 光标位于末尾
        search.setSelection(search.getText().toString().length());
        CommonUtil.showInputMethod(context, search);

    }

    /**
     * 用SharedPreferences实现持久化数据
     */
    private void getLongHistory() {
        // Example: a stored value "shoes,red bag" splits into two rows, "shoes" and "red bag". An
        // empty or missing value takes the else branch.
        String longhistory = sp.getString("key_history", "");
        if (!longhistory.equals("")) {
            keyList.setVisibility(View.VISIBLE);
            keyDatas.clear();
            histories = longhistory.split(",");
            getKeys(histories);
            // The adapter is built on first use and afterwards only notified, because it keeps a
            // reference to the same keyDatas list.
            if (keySimpledapter == null) {
                keySimpledapter = new SimpleAdapter(context, keyDatas,
                        R.layout.activity_search_history_item, new String[]{"key"},
                        new int[]{R.id.key});
                keyList.setAdapter(keySimpledapter);
            } else {
                keySimpledapter.notifyDataSetChanged();
            }
            clear_history.setVisibility(View.VISIBLE);
            down_line.setVisibility(View.VISIBLE);
        } else {
            // With nothing stored, rows are removed only when the list is on screen and an adapter
            // already exists.
            if (keyList.isShown() && keySimpledapter != null) {
                keyDatas.clear();
                keySimpledapter.notifyDataSetChanged();
            }
            clear_history.setVisibility(View.GONE);
            down_line.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one map per keyword without clearing keyDatas first, so callers clear it beforehand.
     * An empty array adds nothing.
     */
    public void getKeys(String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("key", keys[i]);
            keyDatas.add(map);
        }
    }

    @Override
    protected void setListener() {
        search.setOnClickListener(this);
        clear_history.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty: the cancel control is hidden and the
                // history is reloaded, which picks up keywords saved by earlier searches.
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    cancel.setVisibility(View.INVISIBLE);
                    getLongHistory();
                } else {
                    cancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        keyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes keyDatas directly, which holds because the adapter shows
                // exactly that list.
                String key = (String) keyDatas.get(position).get("key");
                //保存搜索数据
                SPUtils.saveHistory(sp, "key_history", key);
                search.setText(key);
                toSearchResultActivity(key);
            }
        });
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                // The trimmed text is both what is checked and what is saved and searched, so "
                // shoes " is stored as "shoes".
                String key = search.getText().toString().trim();
                if (!key.equals("")) {
                    //保存搜索数据
                    SPUtils.saveHistory(sp, "key_history", key);
                    toSearchResultActivity(key);
                } else {
                    T.showShort(context, "请先输入搜索关键字！");
                }
                break;
            case R.id.clear_history:
                // commit writes the removal before returning, so getLongHistory then finds an
                // empty value and hides the clear control and the divider.
                SharedPreferences sp = getSharedPreferences("allHistories", MODE_PRIVATE);
                sp.edit().remove("key_history").commit();
                getLongHistory();
            case R.id.cancel:
                search.setText("");
                break;
        }
    }


    /**
     * Passes the keyword as the "key" extra, which SearchResultActivity reads as its search term.
     */
    private void toSearchResultActivity(String key) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("key", key);
        startActivity(intent);
    }
}
