/*
 * Lays out account fund information as a flat list of header and attribute rows. The first
 * MarketQuote fills rows 0 to 5, and each later one fills a block of eight rows starting at 6.
 * getView maps a position to its account and to an offset in that block, picks one of two layouts,
 * then fills labels from fixed text and values from the quote's generic getters. Rows are not
 * backed by single objects, so getItem and getItemId return constants. The list must hold at least
 * one entry, since the first account's rows are always produced.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.http.MarketQuote;
import com.midalin.trade.R;

import java.util.List;

/**
 * 账户资金信息适配器
 *
 */
public class StuffInfoAdapter extends BaseAdapter {
    /** 账户资金信息，首项为交易账户，其余每项占8行.*/
    private List<MarketQuote> accountInfos;
    private LayoutInflater inflater;

    /**
     * @param context 上下文
     * @param accountInfos 账户信息
     */
    public StuffInfoAdapter(Context context, List<MarketQuote> accountInfos) {
        this.accountInfos = accountInfos;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * With three accounts the count is 2*8+6 = 22: rows 0-5 for the first, 6-13 for the second and
     * 14-21 for the third. An empty list gives -2.
     */
    @Override
    public int getCount() {
        // 首项6行，其余每项8行
        return (accountInfos.size() - 1) * 8 + 6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header rows are position 0 and each block start. For positions 1 to 5, position - 6 runs
        // from -5 to -1, whose remainder by 8 is never zero, so those rows stay attribute rows.
        View resView = null;
        StuffInfoItemHolder item_holder = null;
        StuffInfoHeaderHolder head_holder = null;
        // 两种样式：标题行和属性行
        if (position == 0 || (position - 6) % 8 == 0) {
            // View id 1 marks a header layout and id 2 an attribute layout, so a recycled view is
            // reused only when it has the layout this position needs; otherwise a fresh one is
            // inflated and tagged.
            if (convertView != null && convertView.getId() == 1) {
                resView = convertView;
                head_holder = (StuffInfoHeaderHolder) resView.getTag();
            } else {
                resView = inflater.inflate(R.layout.v3_stuff_info_list_item2, null);
                head_holder = new StuffInfoHeaderHolder(this);
                head_holder.attributeText = (TextView) resView.findViewById(R.id.tvAttribute);
                resView.setId(1);
                resView.setTag(head_holder);
            }
        } else {
            if (convertView != null && convertView.getId() == 2) {
                resView = convertView;
                item_holder = (StuffInfoItemHolder) resView.getTag();
            } else {
                resView = inflater.inflate(R.layout.v3_stuff_info_list_item, null);
                item_holder = new StuffInfoItemHolder(this);
                item_holder.attributeText = (TextView) resView.findViewById(R.id.tvAttribute);
                item_holder.contentText = (TextView) resView.findViewById(R.id.tvContent);
                resView.setId(2);
                resView.setTag(item_holder);
            }
        }

        // 进行赋值
        if (position == 0) {
            // The header background is set on every bind, because the same tagged view may be
            // reused for other headers.
            head_holder.attributeText.setText("账户资金信息");
            head_holder.attributeText.setBackgroundResource(R.drawable.v3_bg_black_gray_with_left_blue_wedge);
        } else if (position == 1) {
            item_holder.attributeText.setText("交易账号");
            // Rows 1 to 5 read the first account: name, last, volume, high and low hold the
            // trading account, opening equity, day's net transfers, withdrawable amount and
            // available funds.
            item_holder.contentText.setText(accountInfos.get(0).getName());
        } else if (position == 2) {
            item_holder.attributeText.setText("期初权益");
            item_holder.contentText.setText(accountInfos.get(0).getLast());
        } else if (position == 3) {
            item_holder.attributeText.setText("当日出入金合计");
            item_holder.contentText.setText(accountInfos.get(0).getVolume());
        } else if (position == 4) {
            item_holder.attributeText.setText("当前可出金额");
            item_holder.contentText.setText(accountInfos.get(0).getHigh());
        } else if (position == 5) {
            item_holder.attributeText.setText("可用资金");
            item_holder.contentText.setText(accountInfos.get(0).getLow());
        } else if ((position - 6) % 8 == 0) {
            // A block's header shows the account's change field, which offset 2 of the same block
            // also shows as the bank.
            head_holder.attributeText.setText(accountInfos.get((position - 6) / 8 + 1).getChange());
            head_holder.attributeText.setBackgroundResource(R.drawable.v3_bg_black_gray_with_left_blue_wedge);
        } else {
            // The account index is (position - 6) / 8 + 1; for example, position 17 gives 11 / 8 +
            // 1 = 2 and offset 11 % 8 = 3, the account-type row of the third account.
            MarketQuote accountInfo = accountInfos.get((position - 6) / 8 + 1);
            switch ((position - 6) % 8) {
                case 1:
                    item_holder.attributeText.setText("银行账户");
                    item_holder.contentText.setText(accountInfo.getAsk());
                    break;
                case 2:
                    item_holder.attributeText.setText("银行");
                    item_holder.contentText.setText(accountInfo.getChange());
                    break;
                case 3:
                    item_holder.attributeText.setText("账户属性");
                    // 这些是定死的，不需要读取了
                    String accountType = "";
                    // Symbol V, M or S gives virtual, main or secondary account; any other symbol
                    // shows empty text.
                    if ("V".equals(accountInfo.getSymbol())) {
                        accountType = "虚拟账户";
                    } else if ("M".equals(accountInfo.getSymbol())) {
                        accountType = "主账户";
                    } else if ("S".equals(accountInfo.getSymbol())) {
                        accountType = "次账户";
                    }
                    item_holder.contentText.setText(accountType);
                    break;
                case 4:
                    item_holder.attributeText.setText("期初权益");
                    item_holder.contentText.setText(accountInfo.getLast());
                    break;
                case 5:
                    item_holder.attributeText.setText("当日出入金合计");
                    item_holder.contentText.setText(accountInfo.getVolume());
                    break;
                case 6:
                    item_holder.attributeText.setText("当前最大可出金额");
                    item_holder.contentText.setText(accountInfo.getHigh());
                    break;
                case 7:
                    item_holder.attributeText.setText("在途资金");
                    item_holder.contentText.setText(accountInfo.getOpen());
                    break;
                // Offset 0 is taken by the header branch above, so it never reaches this switch.
                default:
                    break;
            }
        }

        return resView;
    }
}
