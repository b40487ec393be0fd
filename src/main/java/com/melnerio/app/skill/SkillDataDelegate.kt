/*
 * Links a SkillCardView and its host BaseActivity to SkillRepository: it answers the card's item
 * events, validates and saves the card, uploads a recording and then saves, and deletes the card.
 * Each request is bound to the activity lifecycle and opens the activity's loading dialog at the
 * start, and both the success and the failure path dismiss it. Property lists are fetched once per
 * cardId and kept in SkillCache, then reused to mark an item's current choices before
 * PropSelectDialog opens. Successful saves, upload saves and deletes post a SkillEvent on the
 * default EventBus.
 */
package com.melnerio.app.skill

import android.annotation.SuppressLint
import io.reactivex.SingleSource
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.skill.widget.ItemEventListener
import com.melnerio.app.skill.widget.RecordIResourceItem
import com.melnerio.app.skill.widget.SkillCardView
import com.melnerio.app.skill.widget.SkillItemView
import com.melnerio.core.file.FileModel
import com.melnerio.core.skill.entity.PropRefEntity
import com.melnerio.core.skill.entity.PropsEntity
import com.melnerio.core.skill.entity.SkillPostServerEntity
import com.melnerio.core.skill.entity.SkillPropertyEntity
import com.melnerio.core.skill.event.SkillEvent
import com.melnerio.core.utils.toast
import app.skill.dialog.PropSelectDialog
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import app.skill.net.SkillCache
import app.skill.net.SkillRepository
import java.io.File

/** 技能数据委托类：负责技能数据的提交、保存、上传/删除及媒体/项点击逻辑 */
class SkillDataDelegate(
    private val skillView: SkillCardView,
    private val activity: BaseActivity
) : ItemEventListener {

  // 触发录音上传
  override fun onMediaChanged(file: File?, duration: Int) {
    postRecord(file, duration)
  }

  // 删除当前技能条目
  override fun onItemUpdated() {
    // Deletes on the server but keeps the activity open, unlike delete(true).
    delete(false)
  }

  // 点击项加载技能属性
  @SuppressLint("CheckResult")
  override fun onItemClicked(item: SkillItemView) {
    querySkillCardProperty(item) // 请求信息
  }

  // 提交技能保存
  @SuppressLint("CheckResult")
  fun submit() {
    // Nothing is sent while isAllValid is false; the user only gets a toast.
    if (!skillView.isAllValid) {
      activity.toast("请填写或选择带*条目的内容")
      return
    }
    val skillPostServerEntity = buildPostEntity() // 构建实体
    SkillRepository.instance.saveSkill(skillPostServerEntity) // 保存技能
      .compose(activity.bindToLifecycle()) // 绑定生命周期
      .doOnSubscribe(::onSaveSubscribe) // 显示等待框
      .subscribe(
        ::onSaveSuccess, // 保存成功
        ::onSaveError // 保存失败
      )
  }

  // 保存请求订阅入口
  private fun onSaveSubscribe(d: Disposable) {
    activity.dialogManager.showLoadingDefault(activity)
  }

  // 保存成功回调，关闭弹窗并刷新
  private fun onSaveSuccess(s: String) {
    activity.dialogManager.dismissDialog()
    val event = SkillEvent()
    // Save success posts event 1 and delete success posts event 2, while the upload path posts a
    // SkillEvent without setting it.
    event.event = 1
    EventBus.getDefault().post(event)
    activity.finish()
  }

  // 保存异常回调，打印并提示
  private fun onSaveError(e: Throwable) {
    e.printStackTrace()
    activity.toast(e.message)
    activity.dialogManager.dismissDialog()
  }

  // 加载技能数据成功，刷新并应用属性选择
  private fun onLoadPropertySuccess(item: SkillItemView, entity: SkillPropertyEntity) {
    // Keyed by cardId, so later clicks on any item of the same card skip the network and go
    // straight to updatePropertySelection.
    SkillCache.instance.put(item.attr.cardId, entity)
    updatePropertySelection(item, entity)
    activity.dialogManager.dismissDialog()
  }

  // 加载技能属性失败回调，提示并应用空选择
  private fun onLoadPropertyError(item: SkillItemView, throwable: Throwable) {
    throwable.printStackTrace()
    activity.toast(throwable.message)
    updatePropertySelection(item, null)
    activity.dialogManager.dismissDialog()
  }

  // 统一应用属性选择逻辑并展示对话框
  private fun updatePropertySelection(item: SkillItemView, entity: SkillPropertyEntity?) {
    // Marks each dict entry of the group whose id equals parentId as selected only if the item
    // already holds a matching propId. For example, choices {7} over dicts 5, 7 and 9 mark only 7.
    // The flags are written into the cached entity, so they are recomputed on every open, and with
    // no entity or no match the dialog gets null.
    var propsEntity: PropsEntity? = null
    entity?.props?.let { list ->
      val found = list.firstOrNull { it.id == item.attr.parentId }
      if (found != null) {
        found.propDictVos?.forEach { dict ->
          dict.selected = false
          if (item.attr.selectedProperties.any { it.propId == dict.id }) {
            dict.selected = true
          }
        }
        propsEntity = found
      }
    }
    showSelectionValueDialog(item, propsEntity)
  }

  // 发起加载事件并订阅结果
  @SuppressLint("CheckResult")
  private fun querySkillCardProperty(item: SkillItemView) {
    val skillProperty = SkillCache.instance.get(item.attr.cardId) // 获取缓存
    if (skillProperty == null) { // 未查询过
      SkillRepository.instance.getCardInfo(item.attr.cardId) // 获取详细信息
        .compose(activity.bindToLifecycle())
        .doOnSubscribe(::onLoadSubscribe)
        .subscribe(
          { entity -> onLoadPropertySuccess(item, entity) }, // 加载成功，显示选择框
          { throwable -> onLoadPropertyError(item, throwable) })
    } else { // 已存在数据
      updatePropertySelection(item, skillProperty)
    }
  }

  // 加载属性请求订阅入口
  private fun onLoadSubscribe(d: Disposable) {
    activity.dialogManager.showLoadingDefault(activity)
  }

  // 展示属性选择对话框并应用选择
  private fun showSelectionValueDialog(item: SkillItemView, props: PropsEntity?) {
    PropSelectDialog(activity, props) { dictList ->
      // 提交选择
      item.attr.selectedProperties.clear()
      for (dictVo in dictList) {
        val value = dictVo.parseToRecord()
        item.attr.selectedProperties.add(value)
      }
      item.refresh()
    }.show()
  }

  // 上传录音文件并提交
  private fun postRecord(file: File?, duration: Int) {
    // Needs one item with state 3, which receives the URL, and one with state 4, which receives
    // the duration; if either is missing, the !! throws.
    val recordItem = skillView.getItems().firstOrNull { item -> item.attr.state == 3 }!!
    val durationItem = skillView.getItems().firstOrNull { item -> item.attr.state == 4 }!!
    val durationAttr = durationItem.attr
    // Duration is stored as text, e.g. 15 becomes "15", and it is written even when no file
    // follows, in which case nothing is uploaded or saved.
    if (durationAttr.selectedProperties.isEmpty()) {
      durationAttr.selectedProperties.add(PropRefEntity(durationAttr.parentId, duration.toString()))
    } else {
      durationAttr.selectedProperties[0].propVal = duration.toString()
    }

    if (file == null || file.absolutePath == null) return
    activity.dialogManager.showLoadingDefault(activity) // 显示等待框
    // flatMap feeds the uploaded path into saveAfterUpload, so a failure in either the upload or
    // the save reaches onUploadError.
    FileModel.get().uploadFile(file.absolutePath!!)
      .flatMap { path -> saveAfterUpload(recordItem, path) }
      .compose(activity.bindToLifecycle())
      .subscribe(
        ::onUploadSuccess, // 上传成功
        { throwable -> onUploadError(recordItem, throwable) } // 上传失败
      )
  }

  // 上传完成后写入URL并保存技能
  private fun saveAfterUpload(item: SkillItemView, vararg params: String): SingleSource<String> {
    // flatMap passes one path, so params holds exactly one value; it becomes the first choice of
    // the record item, created from parentId when the list is empty.
    val resourceUrl = params[0] // 远程路径
    val attr = item.attr
    if (attr.selectedProperties.isEmpty()) { // 数据为空
      attr.selectedProperties.add(PropRefEntity(attr.parentId, resourceUrl))
    } else { // 数据非空
      attr.selectedProperties[0].propVal = resourceUrl
    }
    return SkillRepository.instance.saveSkill(buildPostEntity())
  }

  // 上传成功回调，根据id决定是否关闭
  private fun onUploadSuccess(s: String) {
    activity.dialogManager.dismissDialog()
    EventBus.getDefault().post(SkillEvent())
    // The activity closes only when the card's id is -1; otherwise it stays open after the save.
    if (skillView.getAttributes().id == -1) activity.finish()
  }

  // 上传失败回调，提示并恢复状态
  private fun onUploadError(item: SkillItemView, throwable: Throwable) {
    activity.dialogManager.dismissDialog() // 关闭等待框
    "上传失败,请重新录制".toast() // 提示上传失败
    (item as RecordIResourceItem).showState(0) // 恢复状态
  }

  // 构建提交到服务器的实体
  private fun buildPostEntity(): SkillPostServerEntity {
    val attr = skillView.getAttributes()
    return SkillItemMapper.buildPostEntity(attr.id, attr.cardId, skillView.getItems())
  }

  // 删除请求成功回调，关闭弹窗并刷新
  private fun onDeleteSuccess(isClose: Boolean, s: String) {
    activity.toast("删除成功")
    val event = SkillEvent()
    event.event = 2
    EventBus.getDefault().post(event)
    activity.dialogManager.dismissDialog() // 关闭等待框
    if (isClose) activity.finish()
  }

  // 删除异常回调，提示并打印
  private fun onDeleteError(e: Throwable) {
    e.printStackTrace()
    activity.toast(e.message)
    activity.dialogManager.dismissDialog()
  }

  @SuppressLint("CheckResult")
  fun delete(isClose: Boolean) { // 数据删除
    activity.dialogManager.showLoadingDefault(activity)
    // isClose only decides whether onDeleteSuccess also finishes the activity.
    SkillRepository.instance.deleteSkill(skillView.getAttributes().id)
      .compose(activity.bindToLifecycle()) // 绑定当前Activity事件
      .subscribe(
        { s -> onDeleteSuccess(isClose, s) }, // 删除成功
        ::onDeleteError // 删除失败
      )
  }
}
