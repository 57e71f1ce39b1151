/*
 * Fetches one page of up to five withdrawal records and lists them. load() turns each record into
 * a map whose keys are the names the SimpleAdapter binds to the row views, and bindClick() wires
 * the back button to close the screen.
 */
package com.valtaria.androidguess;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtaria.base.BaseActivity;
import com.valtaria.base.ResponseVo;
import com.valtaria.util.GsonUtil;
import com.valtaria.util.HttpCallback;
import com.valtaria.util.HttpUtil;
import com.valtaria.vo.WithdrawVo;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountLogActivity extends BaseActivity {

    private ListView listView;
    private List<Map<String, Object>> lists;
    private SimpleAdapter adapter;
    /**
     * The same drawable fills the image slot of every row.
     */
    private int image = R.drawable.icon_gold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_log);
        load();
        bindClick();
    }

    void load() {
        JsonObject object = new JsonObject();
        // Only page 0 with size 5 is requested; nothing here loads later pages.
        object.addProperty("pageNo", 0);
        object.addProperty("pageSize", 5);
        showLoading();
        HttpUtil.getInstance().post(this, "user/account/transLog",object, new HttpCallback() {
            @Override
            public void onSuccess(ResponseVo res) {
                JsonObject data = res.getData();
                JsonObject page = data.getAsJsonObject("page");
                // The list is rebuilt on every call; if content is missing, no adapter is set and
                // the list view keeps what it had.
                lists = new ArrayList<Map<String, Object>>();
                JsonArray array = page.getAsJsonArray("content");
                if (array != null) {
                    for (JsonElement item : array) {
                        WithdrawVo withdrawVo = GsonUtil.getGson().fromJson(item, WithdrawVo.class);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("image", image);
                        map.put("stateText", withdrawVo.getStateText());
                        map.put("createDate", withdrawVo.getCreateDate());
                        // The amount is cut to one decimal, so 3.79 shows as 3.7.
                        map.put("amount", withdrawVo.getAmount().setScale(1, RoundingMode.DOWN));
                        lists.add(map);
                    }
                    // The key and id arrays pair by position: image to image1, stateText to text1,
                    // createDate to text2, amount to withdraw_amount. SimpleAdapter puts each
                    // value's string form into a TextView and treats the int image value as a
                    // drawable resource.
                    adapter = new SimpleAdapter(
                            AccountLogActivity.this, lists, R.layout.withdraw_item,
                            new String[]{"image", "stateText", "createDate", "amount"},
                            new int[]{R.id.image1, R.id.text1, R.id.text2, R.id.withdraw_amount});
                    listView = findViewById(R.id.listview);
                    listView.setAdapter(adapter);
                }

            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish(ResponseVo res) {
                hideLoading();
            }
        });
    }
    void bindClick(){
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
