/*
 * Walks the adding of a skill card from template to saved record to detail page, all against the
 * repository's awaited results. The test fetches template 1, marks it as the user's own and
 * editable, maps it to a SkillAttribute and binds that to a SkillCardView. It then picks
 * properties on the items in states 0 and 2, types text into the card, and saves the entity built
 * from the card's items. It reloads the records of uid 100002 and checks the values come back,
 * then opens SkillDetailActivity by the record's id. Both helpers search by value: item over an
 * attribute's items, editText over a view tree.
 */
package com.melnerio.app.skill;

import static com.melnerio.app.community.dynamic.view.DynamicDetailActivityTest.shows;
import static com.melnerio.core.auth.AuthModelTest.await;
import static com.melnerio.core.auth.AuthModelTest.idleUntil;
import static com.melnerio.core.auth.AuthModelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.melnerio.app.skill.activity.SkillDetailActivity;
import com.melnerio.app.skill.widget.ItemAttribute;
import com.melnerio.app.skill.widget.SkillAttribute;
import com.melnerio.app.skill.widget.SkillCardView;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.skill.entity.PropRefEntity;
import com.melnerio.core.skill.entity.SkillPropertyEntity;
import com.melnerio.core.skill.entity.SkillRecordEntity;

import java.util.List;

import app.skill.net.SkillRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding a skill card: the card template is filled in on the card view, saved, and comes back as
 * the user's card with the values chosen and typed; its detail page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillCardTest {

    /**
     * Logging out after each test keeps the session from carrying into the next test's login.
     */
    @After
    public void tearDown() {
        await(AuthModel.get().logout());
    }

    /**
     * Scans the items in list order and returns the first whose state matches; with no match it
     * throws an AssertionError naming the state, so a missing item fails the test with that
     * message instead of a NullPointerException later.
     */
    private static ItemAttribute item(SkillAttribute attr, int state) {
        for (ItemAttribute item : attr.getItemAttributes()) {
            if (item.getState() == state) {
                return item;
            }
        }
        throw new AssertionError("no item in state " + state);
    }

    /**
     * Depth-first, pre-order search: a view is checked before its children, and children in index
     * order, so the first EditText met is returned; null when the tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aFilledInCardIsSavedListedAndShownOnItsDetailPage() {
        // The records read back below are those of uid 100002, so the saved card is looked for
        // there.
        login("13800000002", "abc123456");
        SkillRepository repository = SkillRepository.Companion.getInstance();
        // values().get(0) takes the first value the awaited call emitted; of the template map's
        // values only the first is used.
        SkillPropertyEntity template = await(repository.getCardInfo(1)).values().get(0);
        // Both flags are set on the template before it is mapped, so the attribute is built from
        // the changed entity.
        template.setSelf(true);
        template.setEdit(true);

        SkillAttribute attr = SkillItemMapper.INSTANCE.fromPropertyEntity(template, null);
        SkillCardView card = new SkillCardView(RuntimeEnvironment.getApplication(), null);
        card.bindAttributes(attr);
        // The selections go into the attribute's items after binding, yet the assertions below
        // find them in the saved record, which is built from card.getItems().
        item(attr, 0).getSelectedProperties().add(new PropRefEntity(112, "王者"));
        item(attr, 2).getSelectedProperties().add(new PropRefEntity(121, "打野"));
        // Only the first EditText in the card gets the text; the check below reads it back from
        // the item in state 1.
        editText(card).setText("带飞");

        // The post entity combines the attribute's id and card id with the card's current items;
        // assertNoErrors fails the test if the save call errored.
        await(repository.saveSkill(SkillItemMapper.INSTANCE.buildPostEntity(attr.getId(), attr.getCardId(), card.getItems())))
                .assertNoErrors();

        // Exactly one record is expected, so the user must have had no card before this test.
        List<SkillRecordEntity> records = await(repository.getUserAllSkillDetails(100002)).values().get(0);
        assertEquals(1, records.size());
        SkillAttribute saved = SkillItemMapper.INSTANCE.fromRecordEntity(records.get(0), null);
        assertEquals(1, saved.getCardId());
        // For state 0 the property id is compared, while for state 2 and state 1 the stored value
        // text is compared.
        assertEquals(112, item(saved, 0).getSelectedProperties().get(0).getPropId());
        assertEquals("打野", item(saved, 2).getSelectedProperties().get(0).getPropVal());
        assertEquals("带飞", item(saved, 1).getSelectedProperties().get(0).getPropVal());

        // its detail page shows it
        SkillDetailActivity detail = Robolectric.buildActivity(SkillDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SkillDetailActivity.class)
                        .putExtra("record_id", records.get(0).getId())).setup().get();
        // The detail page loads its record asynchronously, so the test idles until the typed text
        // appears; the picked property is checked only after that.
        idleUntil(() -> shows(detail.getWindow().getDecorView(), "带飞") != null);
        assertNotNull(shows(detail.getWindow().getDecorView(), "王者"));
    }
}
