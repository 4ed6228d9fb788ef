/*
 * Shows one fund transfer per row: a direction icon and colour from the operation type, the
 * operation time, and a signed two-decimal amount. bindData reads a FlowBean and writes into the
 * TransferViewHolder supplied by the base adapter.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.FlowBean;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TransferAdapter extends SmartBeanArrayAdapter<FlowBean> {

    // 出金
    public static final int OPER_TYPE_OUT = 16;
    // 入金
    public static final int OPER_TYPE_IN = 15;

    /**
     * One formatter pair per adapter, reused for every row; times are rendered in the device's
     * default time zone.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public TransferAdapter(Context context) {
        super(context, R.layout.list_item_transfer, TransferViewHolder.class);
    }

    @Override
    public void bindData(int position, Object h, FlowBean item) {
        TransferViewHolder viewHolder = (TransferViewHolder) h;
        // Types other than 15 and 16 set neither icon nor colour, leaving whatever the view
        // already shows.
        if (item.OperType == OPER_TYPE_IN) {
            viewHolder.iv.setImageResource(R.drawable.transfer_in);
            viewHolder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.red));
        } else if (item.OperType == OPER_TYPE_OUT) {
            viewHolder.iv.setImageResource(R.drawable.transfer_out);
            viewHolder.tv_amount.setTextColor(mContext.getResources().getColor(R.color.green));
        }

        Calendar calendar = Calendar.getInstance();
        // OperDate is in seconds, held as a long, so multiplying by 1000 does not overflow.
        calendar.setTimeInMillis(item.OperDate * 1000);
        viewHolder.tv_time.setText(dateFormat.format(calendar.getTime()));
        // Only positive amounts get an explicit plus sign. Negatives keep DecimalFormat's minus
        // and zero prints 0.00, so 12.5 gives +12.50 and -3 gives -3.00.
        if (item.Amount.doubleValue() > 0) {
            viewHolder.tv_amount.setText("+" + decimalFormat.format(item
                    .Amount));
        } else {
            viewHolder.tv_amount.setText(decimalFormat.format(item.Amount));
        }
    }

    public static class TransferViewHolder extends SmartBeanArrayAdapter.ViewHolder {
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.iv)
        ImageView iv;
        @Bind(R.id.tv_amount)
        TextView tv_amount;
    }
}
