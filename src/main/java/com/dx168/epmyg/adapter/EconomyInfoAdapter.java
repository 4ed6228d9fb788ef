/*
 * Shows a scrolling list of economic data releases, one row per EconomyInfoBean in the list given
 * to the constructor. The constructor keeps the context and the list and fills a map from Chinese
 * country or region name to a flag drawable. onCreateViewHolder inflates the row layout, and
 * ButterKnife binds the holder's views. onBindViewHolder reads the bean at the position and writes
 * the flag, country and time, importance label with a coloured circle, title with unit, and
 * forecast, published and previous values. The flag and the circle come from two private lookups
 * that fall back to a fixed drawable when the text matches no entry.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.EconomyInfoBean;
import com.dx168.epmyg.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  经济资讯适配器
 */
public class EconomyInfoAdapter extends RecyclerView.Adapter<EconomyInfoAdapter.ViewHolder> {

    // 重要性
    private final String[] importanceStr = new String[] {"高", "中", "低"};
    // 对应等级后面圆圈颜色
    private final int[] importanceBg = new int[] {R.drawable.bg_level_high, R.drawable.bg_level_middle, R.drawable.bg_level_low};
    // 国旗与国名对应的集合
    private final Map<String, Integer> countryMap = new HashMap<>();

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context mContext;
    /**
     * Kept as passed in and may be null, in which case getItemCount reports zero rows.
     */
    private List<EconomyInfoBean> list;

    /**
     * Keys must equal the text returned by getCountry exactly, because getNationalFlag compares
     * whole strings. Any other spelling of a name gets country_default.
     */
    public EconomyInfoAdapter(Context context, List<EconomyInfoBean> list) {
        this.mContext = context;
        this.list = list;

        countryMap.put("爱沙尼亚", R.drawable.country_estonia);
        countryMap.put("奥地利", R.drawable.country_austria);
        countryMap.put("澳大利亚", R.drawable.country_australia);
        countryMap.put("澳门", R.drawable.country_macau);
        countryMap.put("比利时", R.drawable.country_belgium);
        countryMap.put("冰岛", R.drawable.country_iceland);
        countryMap.put("德国", R.drawable.country_germany);
        countryMap.put("法国", R.drawable.country_france);
        countryMap.put("芬兰", R.drawable.country_finland);
        countryMap.put("韩国", R.drawable.country_korea);
        countryMap.put("加拿大", R.drawable.country_canada);
        countryMap.put("卢森堡", R.drawable.country_luxembourg);
        countryMap.put("美国", R.drawable.country_america);
        countryMap.put("墨西哥", R.drawable.country_mexico);
        countryMap.put("尼日尼亚", R.drawable.country_niger);
        countryMap.put("挪威", R.drawable.country_norway);
        countryMap.put("欧元区", R.drawable.country_eurozone);
        countryMap.put("日本", R.drawable.country_japan);
        countryMap.put("瑞典", R.drawable.country_sweden);
        countryMap.put("瑞士", R.drawable.country_switzerland);
        countryMap.put("塞浦路斯", R.drawable.country_cyprus);
        countryMap.put("斯洛伐克", R.drawable.country_slovakia);
        countryMap.put("台湾", R.drawable.country_taiwan);
        countryMap.put("西班牙", R.drawable.country_spain);
        countryMap.put("香港", R.drawable.country_hongkong);
        countryMap.put("新加坡", R.drawable.country_singapore);
        countryMap.put("新西兰", R.drawable.country_newzealand);
        countryMap.put("意大利", R.drawable.country_italy);
        countryMap.put("英国", R.drawable.country_england);
        countryMap.put("中国", R.drawable.country_china);
        countryMap.put("印度", R.drawable.country_india);
        countryMap.put("俄罗斯", R.drawable.country_russia);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the row is returned unattached, and the layout_* attributes on the
        // layout's root get no parent LayoutParams; RecyclerView adds the view to the list itself.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_economy_info, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position lies between 0 and getItemCount() - 1, so list is non-null whenever this runs.
        EconomyInfoBean item = list.get(position);

        // 国旗
        holder.ivCountry.setImageResource(getNationalFlag(item.getCountry()));

        // 时间
        holder.tvTime.setText(String.format("%s   %s", item.getCountry(), item.getTime()));

        // 重要性，重要性默认是：高、中、低
        holder.tvLevel.setText(item.getImportance());
        // The label shows the importance string as received, but its background comes from
        // matching that string against importanceStr. Anything other than 高, 中 or 低, including
        // null, gets the high-level circle.
        holder.tvLevel.setBackgroundResource(getLevelBgColor(item.getImportance()));

        // 内容，在后面添加括号，显示其单位
        String unitStr = StringUtil.removeNumberString(item.getFrontValue());
        // The first match of the country name is cut from the title, so with country 美国 the title
        // 美国CPI年率 becomes CPI年率; replaceFirst treats the country as a regular expression. The unit
        // is whatever StringUtil.removeNumberString leaves of the previous value. An empty unit
        // leaves the title alone; otherwise the unit is added in brackets, e.g. % gives CPI年率(%).
        holder.tvContent.setText(TextUtils.isEmpty(unitStr) ?
                item.getTitle().replaceFirst(item.getCountry(), "") : String.format("%s(%s)", item.getTitle().replaceFirst(item.getCountry(), ""), unitStr));

        // 预测值
        holder.tvForecastValue.setText(String.format("预测值：%s", StringUtil.getNumberString(item.getPredictedValue())));
        // 公布值
        holder.tvPublishValue.setText(String.format("公布值：%s", StringUtil.getNumberString(item.getPublishedValue())));
        // 前值
        holder.tvForwardValue.setText(String.format("前值：%s", StringUtil.getNumberString(item.getFrontValue())));
    }


    /**
     * Scans the entries one by one and compares with TextUtils.equals, which accepts null. A null
     * or unknown name ends at country_default.
     */
    private int getNationalFlag(String countryName) {
        for (Map.Entry<String, Integer> item : countryMap.entrySet()) {
            if (TextUtils.equals(item.getKey(), countryName)) {
                return item.getValue();
            }
        }

        return R.drawable.country_default;
    }

    /**
     * 获取对应重要性背景圆圈的颜色
     */
    private int getLevelBgColor(String importance) {
        // importanceStr and importanceBg are parallel arrays, so index i in one pairs with index i
        // in the other; e.g. 中 matches at i = 1 and yields bg_level_middle. Both arrays must keep
        // the same length and order.
        for (int i = 0; i < importanceStr.length; i++) {
            if (importanceStr[i].equals(importance)) {
                return importanceBg[i];
            }
        }

        // No text matched, so the first entry, the high-level circle, is used.
        return importanceBg[0];
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks to bind no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * The fields are package-private so the generated EconomyInfoAdapter$ViewHolder$$ViewBinder
     * can assign them directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder  {
        @Bind(R.id.iv_country) CircleImageView ivCountry;
        @Bind(R.id.tv_time) TextView tvTime;
        @Bind(R.id.tv_level) TextView tvLevel;
        @Bind(R.id.tv_content) TextView tvContent;
        @Bind(R.id.tv_forecast_value) TextView tvForecastValue;
        @Bind(R.id.tv_publish_value) TextView tvPublishValue;
        @Bind(R.id.tv_forward_value) TextView tvForwardValue;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills every @Bind field from itemView and throws if a required id is missing from
            // the row layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
