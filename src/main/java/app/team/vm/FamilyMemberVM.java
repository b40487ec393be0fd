package app.team.vm;

import com.melnerio.core.family.bean.response.memberList.RespFamilymember;
import com.melnerio.core.family.model.FamilyModel;

import io.reactivex.Single;

/**
 * The family members who are not in a team yet, a page at a time, or those matching a key (nick
 * or id).
 */
public class FamilyMemberVM {
    private static final int PAGE_SIZE = 20;

    public Single<RespFamilymember> queryNotInTeamMember(String teamId, String key, int page) {
        return FamilyModel.Instance().getNotInTeamMember(teamId, key, page, PAGE_SIZE);
    }
}
