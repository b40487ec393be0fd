/*
 * Holds the PK settings picked in the UI (mode, vote mode and duration) and turns them into
 * PkModel requests. The setters fill the three fields, and each field starts at -1 for "not
 * chosen". openAndCreatePk checks the fields, then chains opening PK mode with creating the match.
 * createPk and closePkMode call PkModel directly.
 */
package com.melnerio.app.avroom.presenter;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.room.pk.model.PkModel;
import com.melnerio.core.user.bean.UserInfo;

import io.reactivex.functions.Function;

import java.util.List;
import mvp.BaseView;

public class CreatePKPresenter extends BaseMvpPresenter<BaseView> {
    /**
     * -1 marks an unset choice. openAndCreatePk rejects it, while createPk sends it on unchanged.
     */
    private int pkMode = -1;
    private int voteMode = -1;
    private long pkTime = -1;

    public Single<String> closePkMode() {
        return PkModel.get().closePKMode();
    }

    public Single<String> openAndCreatePk(List<UserInfo> teamA, List<UserInfo> teamB) {
        // The checks run in this order, so with every field unset only the mode error comes back.
        // None of the checks reaches the network.
        if (pkMode == -1) {
            return Single.error(new Throwable("请选择Pk 模式"));
        }

        if (voteMode == -1) {
            return Single.error(new Throwable("请选择PK的投票模式"));
        }

        if (pkTime == -1) {
            return Single.error(new Throwable("请选择PK的时间"));
        }

        // The string from openPKMode is discarded. createPK runs only after openPKMode succeeds,
        // and it reads the three fields at that moment, not at call time.
        return PkModel.get().openPKMode()
                .flatMap(new Function<String, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(String s) throws Exception {
                        return PkModel.get().createPK(pkMode, voteMode, pkTime, teamA, teamB);
                    }
                });
    }

    /**
     * This skips both the -1 checks and the open step, so whatever the fields hold is sent.
     */
    public Single<String> createPk(List<UserInfo> teamA, List<UserInfo> teamB) {
        return PkModel.get().createPK(pkMode, voteMode, pkTime, teamA, teamB);
    }


    public long getPkTime() {
        return pkTime;
    }

    public int getPkMode() {
        return pkMode;
    }

    public int getVoteMode() {
        return voteMode;
    }

    public void setPkTime(long pkTime) {
        this.pkTime = pkTime;
    }

    public void setPkMode(int pkMode) {
        this.pkMode = pkMode;
    }

    public void setVoteMode(int voteMode) {
        this.voteMode = voteMode;
    }
}
