/*
 * Shows a revoked limit-order notice: product name, limit price, limit description and direction,
 * each placed as given. setNotice looks up the four text views on every call instead of keeping
 * them in fields. It calls the notice's getters directly, so the notice must not be null.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.NoticeLimitRevoke;

public class LimitRevokeView extends LinearLayout {
    public LimitRevokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_limit_revoke, this);
    }

    public void setNotice(NoticeLimitRevoke noticeLimitRevoke ) {
            TextView tv_product_name_revoke = (TextView) findViewById(R.id.tv_product_name_revoke);
            TextView tv_limit_price_revoke = (TextView) findViewById(R.id.tv_limit_price_revoke);
            TextView tv_market_or_limit_revoke = (TextView) findViewById(R.id.tv_market_or_limit_revoke);
            TextView tv_close_type_revoke = (TextView) findViewById(R.id.tv_close_type_revoke);

            // The direction value is written into the close-type view.
            tv_product_name_revoke.setText(noticeLimitRevoke.getGoodsname());
            tv_limit_price_revoke.setText(noticeLimitRevoke.getLimitprice());
            tv_market_or_limit_revoke.setText(noticeLimitRevoke.getLimitDescribe());
            tv_close_type_revoke.setText(noticeLimitRevoke.getDirection());
    }

}
