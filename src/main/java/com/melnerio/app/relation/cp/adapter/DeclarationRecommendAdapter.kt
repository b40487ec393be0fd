/*
 * Fills a list of recommended declaration strings, one per row, each shown in the row's single
 * text view.
 */
package com.melnerio.app.relation.cp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R

class DeclarationRecommendAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cp_declaration_recommend) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.tv_recommend, item)
    }

}
