/*
 * Shows a bottom-anchored, full-width, two-column grid of options from one PropsEntity and returns
 * the chosen entries through onConfirm. init() sizes the dialog and reads the title, selection
 * mode and selection limit from prop. It then wires the adapter to the grid, and the confirm
 * button passes adapter.getSelectedItems() to the callback before dismissing.
 */
package app.skill.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.DialogAddSkillItemBinding
import app.decoration.GridSpaceDecoration
import com.quaratra.utils.DensityUtils
import app.dialog2.BaseBindingDialog
import com.melnerio.app.R
import com.melnerio.app.skill.adapter.SkillSelectionAdapter
import com.melnerio.core.skill.entity.PropDictVo
import com.melnerio.core.skill.entity.PropsEntity
import annotation.TypeId

@TypeId(R.layout.dialog_add_skill_item)
class PropSelectDialog(context: Context, private val prop: PropsEntity?, private val onConfirm: (List<PropDictVo>) -> Unit) :
    BaseBindingDialog<DialogAddSkillItemBinding>(context) {

    /**
     * Created in init(), so any use before init() runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SkillSelectionAdapter

    override fun init() {
        width = DensityUtils.getScreenWidth(context)
        height = DensityUtils.dp2px(context, 406.0)
        gravity = Gravity.BOTTOM

        // 使用 BaseBindingDialog 中的 binding 对象
        binding.titleText.visibility = View.VISIBLE
        binding.titleText.text = prop?.propVal ?: ""
        // 初始化 RecyclerView 和 adapter
        val selectionMode = prop?.state ?: 0
        val maxSelectionCound = prop?.checkLimitNum ?: -1
        adapter = SkillSelectionAdapter(context, selectionMode, maxSelectionCound)
        // Each tap goes to adapter.onItemClick, so selection handling lives in the adapter, not in
        // this dialog.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.onItemClick(position)
        }
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.addItemDecoration(GridSpaceDecoration(context, 30, 15))
        binding.recyclerView.adapter = adapter
        adapter.setNewData(prop?.propDictVos)
        // 设置确认按钮的点击事件
        binding.button.setOnClickListener {
            // The callback runs before dismissSafely(), so it gets the selection while the dialog
            // is still showing.
            onConfirm.invoke(adapter.getSelectedItems())
            dismissSafely()
        }
    }
}
