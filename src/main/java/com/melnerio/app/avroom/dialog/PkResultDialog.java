/*
 * Renders the end-of-round PK result for two teams: win, lose or tie images, the members with an
 * MVP mark, the score and the protector entry. onCreate binds the views, and only then does init
 * decide what to show. The choice depends on whether the signed-in user belongs to a team (found
 * by matching their uid against team members) and on the winning team id in the round data. The
 * fields resultState, currentTeam and flipped hold the shared view state. The "see other team"
 * link toggles between the two teams: switchTeam swaps currentTeam and mirrors resultState, and
 * showResult redraws everything from those two values.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.widget.dialog.ToastDialog;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.room.pk.bean.PKTeamInfo;
import com.melnerio.core.room.pk.bean.PKTeamMember;
import com.melnerio.core.room.pk.bean.RoomPkData;
import com.melnerio.library.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the result of a room PK. Pressing "See Other Team" toggles between
 * the records of the two teams.
 */
public class PkResultDialog extends ToastDialog {


    /**
     * Round data given at construction. init returns early when it is null, leaving every view as
     * the layout inflates it.
     */
    private RoomPkData pkData;
    /**
     * updateResultImages reads this field rather than a parameter, so it must be set before
     * showResult runs; switchTeam negates it on each flip.
     */
    private int resultState = 0; // 1->win,-1->lose,0->tie (for the team being shown)
    /**
     * Set by flipToOtherTeam and cleared by flipBack; onSeeOtherTeamClick checks it to pick which
     * of the two runs.
     */
    private boolean flipped = false; // whether UI currently showing other team
    /**
     * The team whose record is on screen. It stays null on the observer-tie path, where the link
     * that would flip it is hidden.
     */
    private PKTeamInfo currentTeam;

    private LinearLayout memberLayout;
    private LinearLayout scoreLayout;
    private LinearLayout guardianNameLayout;
    private LinearLayout guardianValueLayout;
    private LinearLayout tieResultLayout;

    private ImageView bottomResultImage;
    private ImageView topResultImage;

    private RecyclerView memberList;
    private PkResultMemberAdapter memberAdapter;

    private TextView scoreText;
    private TextView guardianNameText;
    private TextView guardianValueText;
    private TextView teamStatusText;
    private TextView seeOtherTeamText;
    private TextView teamLoseText;
    private TextView tieScoreText;

    public PkResultDialog(Context context, RoomPkData pkData) {
        // The window is sized here, before the dialog is shown: full width, content height,
        // centred.
        super(context, R.style.full_screen_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        this.pkData = pkData;
    }

    private void init() {
        // With no data, nothing is filled in, and resultState keeps its initial 0.
        if (pkData == null) return;

        // Vote mode 2 has no protector (guardian) area
        if (pkData.getVoteMode() == 2) {
            guardianNameLayout.setVisibility(View.GONE);
            guardianValueLayout.setVisibility(View.GONE);
        }

        int resultTeam = pkData.getResult();
        // The uid is turned into a String because findTeamOfUid compares it with the members'
        // String uids via equals.
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        // A value of 0 means the user is in neither team. The result value from getResult uses 0
        // for a tie, compared against the team ids below.
        int myTeam = findTeamOfUid(currentUid);

        if (myTeam == 0) {
            // user not in team (maybe observer)
            if (resultTeam == 0) {
                // tie
                resultState = 0;
                // Observer plus tie: the per-team layouts are swapped for the single tie layout,
                // and no team becomes currentTeam.
                teamStatusText.setText("·势均力敌·");
                memberLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.GONE);
                guardianNameLayout.setVisibility(View.GONE);
                guardianValueLayout.setVisibility(View.GONE);
                tieResultLayout.setVisibility(View.VISIBLE);
                // Only the first team's score is shown in the tie layout. showResult() is not
                // called here, so colours keep their layout defaults and the link is hidden.
                seeOtherTeamText.setVisibility(View.GONE);
                // Only the first team in the list supplies the score here, formatted by
                // NumberFormatUtils.
                tieScoreText.setText(NumberFormatUtils.format(pkData.getTeams().get(0).getScore()));
                // resultState is 0 at this point, so the tie images are loaded.
                updateResultImages();
            } else {
                // show the winning team
                resultState = 1;
                // An observer is shown the winner, so the state is 1. If no team has that id,
                // findTeam returns null and showResult receives null.
                currentTeam = findTeam(resultTeam);
                showResult(resultState, currentTeam);
            }
        } else {
            // user is in team myTeam
            currentTeam = findTeam(myTeam);
            if (resultTeam == 0) {
                // tie for this user
                resultState = 0;
                teamStatusText.setText("·势均力敌·");
                // showResult below overwrites this with the formatted score, and it also rewrites
                // the guardian texts and hides teamLoseText again.
                scoreText.setText("" + currentTeam.getScore());
                // hide guardian area
                guardianNameLayout.setVisibility(View.GONE);
                guardianValueLayout.setVisibility(View.GONE);
                teamLoseText.setVisibility(View.GONE);
                showResult(0, currentTeam);
            } else {
                // otherwise determine result relative to this user's team
                int relative = (myTeam == resultTeam) ? 1 : -1;
                resultState = relative;
                showResult(relative, currentTeam);
            }
        }
    }

    /**
     * Linear search over the round's teams by team id. It returns the first match, or null when no
     * team has that id or there is no data.
     */
    private PKTeamInfo findTeam(int teamId) {
        if (pkData == null) return null;
        for (PKTeamInfo t : pkData.getTeams()) {
            if (teamId == t.getTeam()) return t;
        }
        return null;
    }

    /**
     * Returns the id of the first team whose member list holds this uid, or 0 when none does.
     * showResult calls it again on every redraw.
     */
    private int findTeamOfUid(String uid) {
        for (PKTeamInfo team : pkData.getTeams()) {
            for (PKTeamMember member : team.getTeamMembers()) {
                if (member.getUid().equals(uid)) {
                    return team.getTeam();
                }
            }
        }
        return 0;
    }

    /**
     * Alternates between the two flip methods, so successive clicks move between the other team
     * and the first team shown.
     */
    private void onSeeOtherTeamClick(View view) {
        // if flipped -> return back, else flip to other team
        if (!flipped) {
            flipToOtherTeam();
        } else {
            flipBack();
        }
    }

    private void updateResultImages() {
        // update top and bottom images for resultState
        if (resultState == 1) {
            topResultImage.setImageResource(R.mipmap.pk_result_victory_top);
            bottomResultImage.setImageResource(R.mipmap.pk_result_victory_bottom);
        } else if (resultState == -1) {
            topResultImage.setImageResource(R.mipmap.pk_result_fail_top);
            bottomResultImage.setImageResource(R.mipmap.pk_result_fail_bottom);
        } else if (resultState == 0) {
            topResultImage.setImageResource(R.mipmap.pk_result_tie_top);
            bottomResultImage.setImageResource(R.mipmap.pk_result_tie_bottom);
        }
    }

    /**
     * The steps run in order: images, members, colours, score and protector, then the status text
     * and link label. The status text set first for a team can be replaced further down for the
     * user's own team.
     */
    private void showResult(int relativeResult, PKTeamInfo teamInfo) {
        // relativeResult: 1 -> viewing team won, -1 -> viewing team lost, 0 -> tie
        // images
        updateResultImages();

        // update members: use adapter
        populateMembers(teamInfo);

        // team color & text
        applyTeamColors(teamInfo);

        // score & protector info
        scoreText.setText(NumberFormatUtils.format(teamInfo.getScore()));
        // A protector counts only when present with a non-zero uid. Otherwise fixed placeholder
        // texts are shown.
        if (teamInfo.getProtector() != null && teamInfo.getProtector().getUid() != 0) {
            guardianNameText.setText(teamInfo.getProtector().getNick());
            guardianValueText.setText(NumberFormatUtils.format(teamInfo.getProtecScore()));
        } else {
            guardianNameText.setText("无");
            guardianValueText.setText("0");
        }

        // Hidden on every redraw, so after a flip the other team's view does not keep the loss
        // marker; it comes back only for the user's own team at -1.
        teamLoseText.setVisibility(View.GONE);
        // team status text (win/lose) shown in teamStatusText
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        int myTeam = findTeamOfUid(currentUid);
        // The team heading is set first. For the user's own team it is replaced on a win or tie,
        // but on a loss the heading stays and teamLoseText is shown instead.
        if (teamInfo.getTeam() == 2) { // red
            teamStatusText.setText("·红队战绩·");
            // Observers get a link label naming the opposite team. Members get one label when
            // viewing their own team and another when viewing the opponent.
            if (myTeam == 0) {
                seeOtherTeamText.setText("查看蓝队战绩>");
            } else {
                if (myTeam == teamInfo.getTeam()) {
                    // my team
                    if (relativeResult == 1) {
                        teamStatusText.setText("·您胜利了·");
                    } else if (relativeResult == -1) {
                        teamLoseText.setVisibility(View.VISIBLE);
                    } else if (relativeResult == 0) {
                        teamStatusText.setText("·势均力敌·");
                    }
                    seeOtherTeamText.setText("查看对方战绩>");
                } else {
                    // other team for me is blue
                    seeOtherTeamText.setText("查看我的战绩>");
                }
            }
        } else if (teamInfo.getTeam() == 1) { // blue
            teamStatusText.setText("·蓝队战绩·");
            if (myTeam == 0) {
                seeOtherTeamText.setText("查看红队战绩>");
            } else {
                if (myTeam == teamInfo.getTeam()) {
                    if (relativeResult == 1) {
                        teamStatusText.setText("·您胜利了·");
                    } else if (relativeResult == -1) {
                        teamLoseText.setVisibility(View.VISIBLE);
                    } else if (relativeResult == 0) {
                        teamStatusText.setText("·势均力敌·");
                    }
                    seeOtherTeamText.setText("查看对方战绩>");
                } else {
                    seeOtherTeamText.setText("查看我的战绩>");
                }
            }
        } else {
            // With an id that is neither 1 nor 2, the link is hidden, since switchTeam could not
            // pick an opposite team.
            teamStatusText.setText("·未知队战绩·");
            seeOtherTeamText.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps 2 with 1 and mirrors win and loss. For example, team 2 with state 1 becomes team 1
     * with state -1, and a second call restores team 2 with 1. A tie stays 0, and an id other than
     * 1 or 2 leaves currentTeam unchanged.
     */
    private void switchTeam() {
        PKTeamInfo newTeam;
        if (currentTeam.getTeam() == 2) {
            newTeam = findTeam(1);
            currentTeam = newTeam;
        } else if (currentTeam.getTeam() == 1) {
            newTeam = findTeam(2);
            currentTeam = newTeam;
        }
        // reversed result state
        if (resultState == 1) {
            resultState = -1;
        } else if (resultState == -1) {
            resultState = 1;
        }
    }

    /**
     * Each team's own colour goes on its score, guardian and status texts, and the link takes the
     * opposite team's colour. Ids other than 1 and 2 keep the previous colours.
     */
    private void applyTeamColors(PKTeamInfo team) {
        if (team.getTeam() == 2) {
            // red
            scoreText.setTextColor(getContext().getResources().getColor(R.color.color_FD4D72));
            guardianNameText.setTextColor(getContext().getResources().getColor(R.color.color_FD4D72));
            guardianValueText.setTextColor(getContext().getResources().getColor(R.color.color_FD4D72));
            teamStatusText.setTextColor(getContext().getResources().getColor(R.color.color_FD4D72));
            seeOtherTeamText.setTextColor(getContext().getResources().getColor(R.color.color_59B9FB));
        } else if (team.getTeam() == 1) {
            // blue
            scoreText.setTextColor(getContext().getResources().getColor(R.color.color_59B9FB));
            guardianNameText.setTextColor(getContext().getResources().getColor(R.color.color_59B9FB));
            guardianValueText.setTextColor(getContext().getResources().getColor(R.color.color_59B9FB));
            teamStatusText.setTextColor(getContext().getResources().getColor(R.color.color_59B9FB));
            seeOtherTeamText.setTextColor(getContext().getResources().getColor(R.color.color_FD4D72));
        }
    }

    private void flipBack() {
        // The guard means switchTeam is undone only when a flip is active. The screen is redrawn
        // either way.
        if (flipped) {
            flipped = false;
            // switch back to the originally shown team
            switchTeam();
        }
        showResult(resultState, currentTeam);
    }

    private void flipToOtherTeam() {
        // Set before switching, so the next click goes to flipBack.
        flipped = true;
        // switch to the other team to show that team's stats
        switchTeam();
        showResult(resultState, currentTeam);
    }

    private void populateMembers(PKTeamInfo team) {
        // A new list is built on each call, and setNewData replaces the adapter's contents rather
        // than appending to them.
        List<PkResultMember> dataList = new ArrayList<>();
        for (PKTeamMember mem : team.getTeamMembers()) {
            PkResultMember item = new PkResultMember();
            item.avatarUrl = mem.getAvatar();
            item.nickname = mem.getNick();
            // A member is marked MVP when its uid equals the team's mvp value.
            item.isMvp = mem.getUid().equals(team.getMvp());
            dataList.add(item);
        }
        memberAdapter.setNewData(dataList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, and all views must be bound
        // before init, which writes to them without null checks.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pk_result);

        memberLayout = findViewById(R.id.ll_pk_member);
        scoreLayout = findViewById(R.id.ll_score);
        bottomResultImage = findViewById(R.id.iv_result_bottom);
        topResultImage = findViewById(R.id.iv_result_top);
        memberList = findViewById(R.id.rv_list);
        scoreText = findViewById(R.id.tv_score);
        guardianNameLayout = findViewById(R.id.ll_guardian_name);
        guardianValueLayout = findViewById(R.id.ll_guardian_value);
        guardianNameText = findViewById(R.id.tv_guardian_name);
        guardianValueText = findViewById(R.id.tv_guardian_value);
        teamStatusText = findViewById(R.id.tv_team_status);
        seeOtherTeamText = findViewById(R.id.tv_see_other_team);
        teamLoseText = findViewById(R.id.tv_team_lose);
        tieResultLayout = findViewById(R.id.ll_result_tie);
        tieScoreText = findViewById(R.id.tv_tie_score);

        // The adapter starts without data. populateMembers supplies the list once a team is shown.
        memberAdapter = new PkResultMemberAdapter(null);
        memberList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Spacing of 10 dp is turned into pixels for the horizontal member row.
        memberList.addItemDecoration(new decoration.GridSpaceItemDecoration(0,
                com.quaratra.utils.DensityUtils.dpToPx(getContext(), 10.0F), 0, true));
        memberList.setAdapter(memberAdapter);

        seeOtherTeamText.setOnClickListener(view -> onSeeOtherTeamClick(view));

        // Runs last, because it needs the adapter and every view reference set above.
        init();
    }

    // simple adapter for members
    class PkResultMemberAdapter extends BaseQuickAdapter<PkResultMember, BaseViewHolder> {
        public PkResultMemberAdapter(@Nullable List<PkResultMember> data) {
            super(R.layout.item_pk_result_member_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PkResultMember item) {
            CircleImageView avatar = helper.getView(R.id.civ_avatar);
            // Glide shows the default avatar until the URL loads, with no fade animation.
            GlideApp.with(avatar)
                    .load(item.avatarUrl)
                    .placeholder(R.drawable.default_avatar)
                    .dontAnimate()
                    .into(avatar);
            // The MVP mark is shown or hidden on every bind, so recycled rows do not keep a
            // previous member's mark.
            helper.setVisible(R.id.iv_mvp_mark, item.isMvp);
        }
    }

    /**
     * Plain holder built by populateMembers from each team member.
     */
    static class PkResultMember {
        String avatarUrl;
        String nickname;
        boolean isMvp;
    }
}
