/*
 * Builds a list dialog whose adapter is created from a runtime type. initAdapter resolves a holder
 * class from the dialog's runtime class and makes a SmartBeanArrayAdapter with the row layout from
 * getItemView. Each row's binding is then sent to the abstract bindItemData.
 */
package com.dx168.epmyg.basic;

import android.content.Context;

import com.dx168.epmyg.view.SmartBeanArrayAdapter;
import com.dx168.framework.utils.ReflectionUtil;

import java.lang.reflect.Type;

public abstract class BeanArrayListDialog<HOLD extends SmartBeanArrayAdapter.ViewHolder, T> extends ListViewDialog<SmartBeanArrayAdapter<T>> {

    private Type holdType;

    public BeanArrayListDialog(Context context) {
        super(context);
    }

    @Override
    protected SmartBeanArrayAdapter<T> initAdapter() {
        // ListViewDialog's constructor calls this, so holdType is set while the superclass is
        // still being built, before any subclass field initializers run.
        holdType = ReflectionUtil.getGenericFirstType(getClass());

        SmartBeanArrayAdapter<T> generalBeanArrayAdapter = new SmartBeanArrayAdapter<T>(getContext(), getItemView(), (Class) holdType);
        generalBeanArrayAdapter.setViewBinder(new SmartBeanArrayAdapter.ViewBinder() {
            @Override
            public void bindData(int position, Object holder, Object obj) {
                BeanArrayListDialog.this.bindItemData(position, holder, obj);
            }
        });
        return generalBeanArrayAdapter;
    }

    /**
     * The adapter's ViewBinder calls this with the holder and item as untyped objects, so
     * implementations cast them.
     */
    public abstract void bindItemData(int position, Object holder, Object obj);

    /**
     * Read during the superclass constructor, so it must not depend on subclass fields.
     */
    public abstract int getItemView();
}
