/*
 * Shows a shared world dynamic as a chat message card with a cover image, a shortened author nick
 * and a content preview, and opens the dynamic's detail screen on tap. inflateContentView finds
 * the views, sizes the card from the screen width and picks text colors by message direction.
 * bindContentView then fills the views from the attachment's DynamicImMsg.
 */
package com.melnerio.app.community.im;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.community.dynamic.view.DynamicDetailActivity;
import com.melnerio.core.community.im.DynamicImMsg;
import com.melnerio.core.community.im.WorldDynamicAttachment;

import app.image.ImageSizer;

import com.quaratra.utils.DensityUtils;

public class WorldDynamicShareViewHolder extends MsgViewHolderBase {

    private ImageView rivCover;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvShareText;
    private ViewGroup container;

    public WorldDynamicShareViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        try{
            // Messages with any other attachment type, or none, are skipped. Any exception later
            // in binding is printed and ends binding at that step.
            if (!(message.getAttachment() instanceof WorldDynamicAttachment)) return;
            WorldDynamicAttachment attachment = (WorldDynamicAttachment) message.getAttachment();
            if (attachment == null) return;
            DynamicImMsg worldDynamicDetail = attachment.getDynamicImMsg();
            ImageSizer.loadDefault(rivCover, worldDynamicDetail.getImageUrl());
            String nick = worldDynamicDetail.getNick();
            if (TextUtils.isEmpty(nick)) nick = "";
            else if (nick.length() >= 4){
                try{
                    nick = nick.substring(0, 2) + "...";
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            tvTitle.setText(nick);
            String content = worldDynamicDetail.getContent();
            // Empty content falls back to a fixed prompt text.
            if (TextUtils.isEmpty(worldDynamicDetail.getContent())){
                content = "点击查看动态详情";
            }
            tvContent.setText(content);
            // The whole card is the tap target, and the trailing 3 is passed to launchBasic as is.
            container.setOnClickListener(v -> DynamicDetailActivity.launchBasic(context, worldDynamicDetail.getDynamicId(), worldDynamicDetail.getWorldId(), 3));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void inflateContentView() {
        rivCover = (ImageView) findViewById(R.id.riv_cover);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvShareText = (TextView) findViewById(R.id.tv_share_text);
        container = (ViewGroup)findViewById(R.id.cl_container_dynamic);
        // The card width is the screen width less 150dp; on a density-3 screen, 1080px minus 450px
        // gives 630px.
        int sw = DensityUtils.getScreenWidth(context) -  DensityUtils.dpToPx(context,150);
        ViewGroup.LayoutParams params=container.getLayoutParams();
        params.width=sw;
        container.setLayoutParams(params);
        // Received messages use color_333333 for the title and share text and color_9E9E9E for the
        // content. Sent messages use white and white_transparent_80.
        if (isReceivedMessage()){
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
            tvShareText.setTextColor(context.getResources().getColor(R.color.color_333333));
            tvContent.setTextColor(context.getResources().getColor(R.color.color_9E9E9E));

        }else{
            tvTitle.setTextColor(context.getResources().getColor(R.color.white));
            tvShareText.setTextColor(context.getResources().getColor(R.color.white));
            tvContent.setTextColor(context.getResources().getColor(R.color.white_transparent_80));

        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.view_holder_world_dynamic_share;
    }
}
