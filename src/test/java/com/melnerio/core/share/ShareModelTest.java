/*
 * Logs in as user 100001 and shares room 100002 with no avatar URL (the null argument) through a
 * platform taken from ShareSDK, expecting the share to end with the platform's failure message
 * rather than a result. Teardown logs out, so the next test starts with no session.
 */
package com.melnerio.core.share;

import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.login;

import com.melnerio.core.auth.AuthModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** Sharing Ben's room (100002) to QQ, whose client this host lacks, as Ann (100001). */
@RunWith(RobolectricTestRunner.class)
public class ShareModelTest {

    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    @Test
    public void sharingARoomWithoutAnAvatarEndsWithThePlatformsAnswer() {
        login("13800000001", "abc123456");

        await(ShareModel.get().shareRoom(ShareSDK.getPlatform(QQ.NAME), 100002, 10001, "Ben的派对", null))
                .assertErrorMessage("分享失败，请重试");
    }
}
