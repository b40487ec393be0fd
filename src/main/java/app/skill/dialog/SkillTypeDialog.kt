/*
 * Bottom sheet that lists skill types in a two-column grid; tapping a card passes that
 * SkillTypeEntity to onSelect and closes the dialog. It reuses the property picker's layout but
 * hides the confirm button, because a single tap completes the choice.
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
import com.melnerio.app.skill.adapter.AddSkillCardAdapter
import com.melnerio.core.skill.entity.SkillTypeEntity
import annotation.TypeId

@TypeId(R.layout.dialog_add_skill_item)
class SkillTypeDialog(
    context: Context,
    private val skills: List<SkillTypeEntity>,
    private val onSelect: (SkillTypeEntity) -> Unit
) : BaseBindingDialog<DialogAddSkillItemBinding>(context) {

    private lateinit var adapter: AddSkillCardAdapter

    /**
     * Size and gravity are set in the constructor's init block, which runs after the base class
     * constructor.
     */
    init {
        width = DensityUtils.getScreenWidth(context)
        height = DensityUtils.dp2px(context, 366.0)
        gravity = Gravity.BOTTOM
    }

    override fun init() {
        binding.button.visibility = View.GONE
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.addItemDecoration(GridSpaceDecoration(context, 26, 15))

        adapter = AddSkillCardAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            val cardType = adapter.getItem(position)!!
            onSelect.invoke(cardType)
            dismissSafely()
        }
        adapter.setNewData(skills)
        binding.recyclerView.adapter = adapter
    }
}
