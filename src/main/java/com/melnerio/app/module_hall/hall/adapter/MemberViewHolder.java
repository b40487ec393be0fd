/*
 * BaseViewHolder subclass whose public constructor passes the given item view straight to the base
 * holder.
 */
package com.melnerio.app.module_hall.hall.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class MemberViewHolder extends BaseViewHolder{

    protected MemberViewHolder(){
        super(null);
    }

    public MemberViewHolder(View view){
        super(view);
    }
}
