/*
 * Builds a PK between a red and a blue team of members shown in four seats each, with a chosen
 * vote mode and duration, and then starts it. When the room is already in PK mode, it also offers
 * to recreate or end the running PK. The activity keeps the team rosters, while the presenter
 * holds pk mode, vote mode and time; onResume fills presenter defaults wherever they are still -1.
 * Every network action shows a loading dialog, adds its Disposable to mCompositeDisposable, toasts
 * the returned message or the error text, and finishes only on success.
 */
package com.melnerio.app.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import io.reactivex.SingleObserver;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.avroom.dialog.PkPickTimeDialog;
import com.melnerio.app.avroom.dialog.PkSelectDialog;
import com.melnerio.app.avroom.presenter.CreatePKPresenter;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import app.dialog3.CommonDialog;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.pk.bean.PKMemberInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.library.base.factory.CreatePresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

@CreatePresenter(CreatePKPresenter.class)
public class CreatePKActivity extends BaseMvpActivity<BaseView, CreatePKPresenter> implements BaseView {

/**
 * Tapping either grid opens the member picker for that team.
 */
private GridLayout redTeamGrid;
private GridLayout blueTeamGrid;

private ImageView redAvatar1;
private TextView redName1;
private ImageView redAvatar2;
private TextView redName2;
private ImageView redAvatar3;
private TextView redName3;
private ImageView redAvatar4;
private TextView redName4;

private ImageView blueAvatar1;
private TextView blueName1;
private ImageView blueAvatar2;
private TextView blueName2;
private ImageView blueAvatar3;
private TextView blueName3;
private ImageView blueAvatar4;
private TextView blueName4;

private RadioButton valueTypeRadio;
private RadioButton memberTypeRadio;

private LinearLayout selectTimeLayout;
private TextView pkTimeText;

private TextView okButton;

private LinearLayout inPkLayout;
private TextView recreateButton;
private TextView closePkModeButton;

/**
 * Seat views in seat order. Index i shows the i-th selected member of a team, so only the first
 * four members of a roster are ever drawn.
 */
private final List<ImageView> redAvatars = new ArrayList<>();
private final List<TextView> redNames = new ArrayList<>();
private final List<ImageView> blueAvatars = new ArrayList<>();
private final List<TextView> blueNames = new ArrayList<>();
/**
 * Current team rosters. The picker callbacks replace them as whole lists, and they are passed as
 * they stand to openAndCreatePk and createPk.
 */
private List<UserInfo> redTeamMembers = new ArrayList<>();
private List<UserInfo> blueTeamMembers = new ArrayList<>();

/**
 * Opens PK mode and creates the PK with both rosters in one presenter call. On success it logs the
 * statistic event, toasts the server message and closes; on failure it keeps the screen open and
 * shows the error text.
 */
private void startPk() {
    getDialogManager().showLoadingDefault(this);

    getMvpPresenter().openAndCreatePk(redTeamMembers, blueTeamMembers).subscribe(new SingleObserver<String>() {
        @Override
        public void onSuccess(String s) {
            StatisticManager.Instance().onEvent(CreatePKActivity.this, "room_create_a_pk", "创建PK", null);
            toast(s);
            getDialogManager().dismissDialog();
            finish();
        }

        @Override
        public void onError(Throwable t) {
            getDialogManager().dismissDialog();
            toast(t.getMessage());
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }
    });
}

/**
 * Tags red members with team id 2 and blue members with 1, the same numbers the pickers and
 * setGroupType use. Each picker therefore receives every member already chosen on either team,
 * together with that member's team.
 */
private List<PKMemberInfo> buildPkMembers() {
    List<PKMemberInfo> pkMemberInfoList = new ArrayList<>();
    for (UserInfo userInfo : redTeamMembers) {
        PKMemberInfo pkMemberInfo = new PKMemberInfo();
        pkMemberInfo.setTeamId(2);
        pkMemberInfo.setUserInfo(userInfo);
        pkMemberInfoList.add(pkMemberInfo);
    }
    for (UserInfo userInfo : blueTeamMembers) {
        PKMemberInfo pkMemberInfo = new PKMemberInfo();
        pkMemberInfo.setTeamId(1);
        pkMemberInfo.setUserInfo(userInfo);
        pkMemberInfoList.add(pkMemberInfo);
    }
    return pkMemberInfoList;
}

/**
 * In mic-queue mode, the switch to PK must be confirmed first, and cancelling does nothing;
 * otherwise the PK starts at once.
 */
private void onCreatePkClick(View view) {
    if (AvRoomDataManager.get().isQueuingMicro()) {
        getDialogManager().showOkCancelFlag("当前正在排麦模式，确认切换为PK模式吗？", true, new CommonDialog.ActionListener() {
            @Override
            public void onOk() {
                startPk();
            }

            @Override
            public void onCancel() {

            }
        });
    } else {
        startPk();
    }
}

/**
 * Rebuilds redTeamMembers only from items the dialog marks as selected. The account string must
 * parse as a long, or Long.parseLong throws NumberFormatException.
 */
private void onRedTeamClick(View view) {
    PkSelectDialog pkSelectDialog = new PkSelectDialog(this, 2, buildPkMembers());
    pkSelectDialog.setOnSelectListener(new PkSelectDialog.OnSelectListener() {
        @Override
        public void onSelect(List<PkSelectDialog.MemberItem> memberItems) {
            List<UserInfo> userInfos = new ArrayList<>();
            for (PkSelectDialog.MemberItem memberItem : memberItems) {
                if (!memberItem.selected) {
                    continue;
                }
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(Long.parseLong(memberItem.account));
                userInfo.setAvatar(memberItem.avatar);
                userInfo.setNick(memberItem.nick);
                userInfo.setGender(memberItem.gender);
                userInfo.setGroupType(2);
                userInfos.add(userInfo);
            }
            redTeamMembers = userInfos;
            // Fills seats in order. For example, with two selected members, seats 1 and 2 load
            // their avatars and nicks, while seats 3 and 4 fall back to the red seat icon and the
            // waiting text.
            for (int i = 0; i < redAvatars.size(); i++) {
                if (i < userInfos.size()) {
                    GlideApp.with(CreatePKActivity.this)
                            .load(userInfos.get(i).getAvatar())
                            .placeholder(R.drawable.default_avatar)
                            .dontAnimate()
                            .into(redAvatars.get(i));
                    redNames.get(i).setText(userInfos.get(i).getNick());
                } else {
                    redAvatars.get(i).setImageResource(R.mipmap.ic_red_seat);
                    redNames.get(i).setText(R.string.wait_for_mic);
                }
            }
        }
    });
    pkSelectDialog.show();
}

/**
 * Works like onRedTeamClick, but for team 1: members get group type 1 and empty seats show the
 * blue seat icon.
 */
private void onBlueTeamClick(View view) {
    PkSelectDialog pkSelectDialog = new PkSelectDialog(this, 1, buildPkMembers());
    pkSelectDialog.setOnSelectListener(new PkSelectDialog.OnSelectListener() {
        @Override
        public void onSelect(List<PkSelectDialog.MemberItem> memberItems) {
            List<UserInfo> userInfos = new ArrayList<>();
            for (PkSelectDialog.MemberItem memberItem : memberItems) {
                if (!memberItem.selected) {
                    continue;
                }
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(Long.parseLong(memberItem.account));
                userInfo.setAvatar(memberItem.avatar);
                userInfo.setNick(memberItem.nick);
                userInfo.setGender(memberItem.gender);
                userInfo.setGroupType(1);
                userInfos.add(userInfo);
            }
            blueTeamMembers = userInfos;
            for (int i = 0; i < blueAvatars.size(); i++) {
                if (i < userInfos.size()) {
                    GlideApp.with(CreatePKActivity.this)
                            .load(userInfos.get(i).getAvatar())
                            .placeholder(R.drawable.default_avatar)
                            .dontAnimate()
                            .into(blueAvatars.get(i));
                    blueNames.get(i).setText(userInfos.get(i).getNick());
                } else {
                    blueAvatars.get(i).setImageResource(R.mipmap.ic_blue_seat);
                    blueNames.get(i).setText(R.string.wait_for_mic);
                }
            }
        }
    });
    pkSelectDialog.show();
}

/**
 * Used only when PK mode is already open. After the user confirms that the running PK will be
 * overwritten, it calls createPk alone, without opening PK mode again.
 */
private void onRecreatePkClick(View view) {
    getDialogManager().showOkCancelFlag("创建此Pk，会覆盖现在进行的PK，\n确定覆盖当前Pk吗？", true, new CommonDialog.ActionListener() {
        @Override
        public void onOk() {
            getDialogManager().showLoadingDefault(CreatePKActivity.this);
            getMvpPresenter().createPk(redTeamMembers, blueTeamMembers).subscribe(new SingleObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    StatisticManager.Instance().onEvent(CreatePKActivity.this, "room_create_a_pk_again", "再次创建", null);
                    toast(s);
                    getDialogManager().dismissDialog();
                    finish();
                }

                @Override
                public void onError(Throwable t) {
                    getDialogManager().dismissDialog();
                    toast(t.getMessage());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }
            });
        }

        @Override
        public void onCancel() {

        }
    });
}

/**
 * After confirmation, ends PK mode and restores the normal room. The screen closes on success; on
 * failure the error is shown and the screen stays open.
 */
private void onClosePkClick(View view) {
    getDialogManager().showOkCancelFlag("结束PK，会关闭现在进行的PK并恢复普通房间模式，确定关闭当前PK吗？", true, new CommonDialog.ActionListener() {
        @Override
        public void onOk() {
            getDialogManager().showLoadingDefault(CreatePKActivity.this);
            getMvpPresenter().closePkMode().subscribe(new SingleObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    toast(s);
                    getDialogManager().dismissDialog();
                    finish();
                }

                @Override
                public void onError(Throwable t) {
                    toast(t.getMessage());
                    getDialogManager().dismissDialog();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }
            });
        }

        @Override
        public void onCancel() {

        }
    });
}

private void selectPkTime() {
    PkPickTimeDialog pkPickTimeDialog = new PkPickTimeDialog(this);
    pkPickTimeDialog.setOnTimePickedListener(new PkPickTimeDialog.OnTimePickedListener() {
        @Override
        public void onTimePicked(long time) {
            // Accepts 30 to 1800 seconds inclusive. A pick outside that range only toasts, leaving
            // the previous time in the presenter and on screen.
            if (time < 30 || time > 1800) {
                toast("PK的时间大于等于30秒,小于等于30分钟");
            } else {
                // Shown as minutes and seconds, e.g. 95 becomes "1分35秒".
                pkTimeText.setText(time / 60 + "分" + time % 60 + "秒");
                getMvpPresenter().setPkTime(time);
            }
        }
    });
    pkPickTimeDialog.show();
}

/**
 * Plain launcher; the screen reads no extras.
 */
public static void start(Context context) {
    Intent intent = new Intent(context, CreatePKActivity.class);
    context.startActivity(intent);
}

@Override
public void initTitleBar() {
    initWhiteTitleBar(getString(R.string.create_PK));
    // Adds a text action to the title bar that opens the PK record screen.
    mTitleBar.addAction(new TitleBar.TextAction(getString(R.string.PK_record), getResources().getColor(R.color.text_normal_282828)) {

        @Override
        public void performAction(View view) {
            RecordForPKActivity.start(CreatePKActivity.this);
        }
    });
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_pk);

    redTeamGrid = findViewById(R.id.gl_red_team);
    blueTeamGrid = findViewById(R.id.gl_blue_team);

    redAvatar1 = findViewById(R.id.iv_red_avatar_1);
    redName1 = findViewById(R.id.tv_red_name_1);
    redAvatar2 = findViewById(R.id.iv_red_avatar_2);
    redName2 = findViewById(R.id.tv_red_name_2);
    redAvatar3 = findViewById(R.id.iv_red_avatar_3);
    redName3 = findViewById(R.id.tv_red_name_3);
    redAvatar4 = findViewById(R.id.iv_red_avatar_4);
    redName4 = findViewById(R.id.tv_red_name_4);

    blueAvatar1 = findViewById(R.id.iv_blue_avatar_1);
    blueName1 = findViewById(R.id.tv_blue_name_1);
    blueAvatar2 = findViewById(R.id.iv_blue_avatar_2);
    blueName2 = findViewById(R.id.tv_blue_name_2);
    blueAvatar3 = findViewById(R.id.iv_blue_avatar_3);
    blueName3 = findViewById(R.id.tv_blue_name_3);
    blueAvatar4 = findViewById(R.id.iv_blue_avatar_4);
    blueName4 = findViewById(R.id.tv_blue_name_4);

    valueTypeRadio = findViewById(R.id.rb_vote_type_gift_value);
    memberTypeRadio = findViewById(R.id.rb_vote_type_gift_member);

    selectTimeLayout = findViewById(R.id.ll_select_time);
    pkTimeText = findViewById(R.id.tv_pk_time);

    okButton = findViewById(R.id.ok_btn);

    inPkLayout = findViewById(R.id.ll_in_pk);
    recreateButton = findViewById(R.id.tv_recreate_btn);
    closePkModeButton = findViewById(R.id.tv_close_pk_mode);

    // The seat lists must follow seat order, because the picker callbacks match index i to the
    // i-th selected member.
    redAvatars.add(redAvatar1);
    redAvatars.add(redAvatar2);
    redAvatars.add(redAvatar3);
    redAvatars.add(redAvatar4);

    redNames.add(redName1);
    redNames.add(redName2);
    redNames.add(redName3);
    redNames.add(redName4);

    blueAvatars.add(blueAvatar1);
    blueAvatars.add(blueAvatar2);
    blueAvatars.add(blueAvatar3);
    blueAvatars.add(blueAvatar4);

    blueNames.add(blueName1);
    blueNames.add(blueName2);
    blueNames.add(blueName3);
    blueNames.add(blueName4);

    valueTypeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the button being checked writes the mode, so the button unchecked by the switch
            // does not overwrite it.
            if (isChecked) {
                //投票类型:1:值vote(默认)；2：成员vote
                getMvpPresenter().setVoteMode(1);
            }
        }
    });

    memberTypeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                //投票类型:1:值vote(默认)；2：成员vote
                getMvpPresenter().setVoteMode(2);
            }
        }
    });

    selectTimeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPkTime();
        }
    });

    okButton.setOnClickListener(this::onCreatePkClick);

    redTeamGrid.setOnClickListener(this::onRedTeamClick);

    blueTeamGrid.setOnClickListener(this::onBlueTeamClick);

    // The recreate and close actions are wired up only when PK mode is already open; otherwise
    // their layout is hidden.
    if (AvRoomDataManager.get().isOpenPKMode()) {
        inPkLayout.setVisibility(View.VISIBLE);

        recreateButton.setOnClickListener(this::onRecreatePkClick);

        closePkModeButton.setOnClickListener(this::onClosePkClick);
    } else {
        inPkLayout.setVisibility(View.GONE);
    }
}

@Override
protected void onResume() {
    super.onResume();
    // The presenter uses -1 for unset. The defaults are pk mode 1, vote mode 1 and 30 seconds, and
    // they are applied only while still unset, so a later resume keeps the choices already made.
    if (getMvpPresenter().getPkMode() == -1) {
        getMvpPresenter().setPkMode(1);
    }

    if (getMvpPresenter().getVoteMode() == -1) {
        getMvpPresenter().setVoteMode(1);
        // Checking the radio also fires its listener, which sets vote mode 1 a second time.
        valueTypeRadio.setChecked(true);
    }

    if (getMvpPresenter().getPkTime() == -1) {
        getMvpPresenter().setPkTime(30);
        pkTimeText.setText("30秒");
    }
}

@Override
protected void setStatusBar() {
    // Makes the status bar transparent and switches it to light mode.
    StatusBarUtil.transparencyBar(this);
    StatusBarUtil.StatusBarLightMode(this);
}

@Override
protected boolean needSteepStateBar() {
    return true;
}
}
