/*
 * Checks LinkageFamilyMemberPresenter through a recording fake view. Conditions go in through
 * setConditions, and chosen phones through saveMemberTerminals or cacheTerminalInfos. submit then
 * hands the resulting list to the view's onConditionsSelected, where the tests read it. The
 * presenter's terminal cache, read through getTerminalCache, is the state these calls share, so
 * each test sets conditions first and checks the cache or the submitted list afterwards. Each test
 * builds its own presenter and view, so nothing carries over between tests.
 */
package com.zenlavex.homemate.scenelinkage.familyMember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;
import com.zenlavex.homemate.model.user.TerminalInfo;
import com.zenlavex.homemate.model.user.UserTerminal;
import com.zenlavex.homemate.util.LinkageConditionBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "A family member arrives home" conditions: each phone chosen for a member becomes one location
 * condition; the conditions of other kinds are kept, and the phones already in the automation are
 * shown as chosen when the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ViHomeApplication.class)
public class LinkageFamilyMemberPresenterTest {

    /**
     * Fake view that keeps only the list passed to onConditionsSelected; every other callback is
     * ignored, so nothing the presenter would display is seen here.
     */
    private static class View implements LinkageFamilyMemberContract.MemberView {
        /**
         * Set by onConditionsSelected; the tests read it right after submit, so they count on the
         * callback arriving during that call.
         */
        List<LinkageCondition> submitted;

        @Override
        public void onFamilyMembersResult(int result, List<FamilyMember> familyMembers) {
        }

        @Override
        public void showFamilyMembers(List<FamilyMember> familyMembers, List<UserTerminal> userTerminals, boolean selectGroup) {
        }

        @Override
        public void showFamilyPosition(String familyPosition) {
        }

        @Override
        public void onUserTerminalsResult(UserTerminal userTerminal, int result) {
        }

        @Override
        public void onConditionsSelected(List<LinkageCondition> linkageConditions) {
            submitted = linkageConditions;
        }
    }

    /**
     * Phone with only an identifier and a name; the identifier becomes a condition's device id, as
     * the p1/p2 checks show.
     */
    private static TerminalInfo phone(String identifier, String name) {
        TerminalInfo terminalInfo = new TerminalInfo();
        terminalInfo.setIdentifier(identifier);
        terminalInfo.setPhoneName(name);
        return terminalInfo;
    }

    /**
     * Member whose user id becomes the authorized id of its arrive conditions; the family user id
     * is set, but no assertion reads it.
     */
    private static FamilyMember member(String userId) {
        FamilyMember member = new FamilyMember();
        member.setUserId(userId);
        member.setFamilyUserId("fu-" + userId);
        return member;
    }

    @Test
    public void chosenPhonesBecomeArriveHomeConditionsNextToTheOtherConditions() {
        View view = new View();
        LinkageFamilyMemberPresenter presenter = new LinkageFamilyMemberPresenter(RuntimeEnvironment.getApplication(), view, 38);
        // A condition from the default builder, tied to linkage l1; the new arrive conditions are
        // expected to copy its linkage id, and the condition itself must come back in the
        // submitted list.
        LinkageCondition timing = SceneLinkageTool.getDefaultLinkageCondition(null, -1, -1, 35, 0x7f, 8, 0);
        timing.setLinkageId("l1");
        // an arrive condition of a phone that is no longer wanted
        LinkageCondition oldPhone = LinkageConditionBuilder.buildLocationCondition(LinkageConditionBuilder.LOCATION_ARRIVE, "u1");
        oldPhone.setDeviceId("old-phone");
        // a leave condition belongs to the other screen and stays
        LinkageCondition leave = LinkageConditionBuilder.buildLocationCondition(LinkageConditionBuilder.LOCATION_LEAVE, "u2");
        leave.setDeviceId("p9");
        presenter.setConditions(new ArrayList<>(Arrays.asList(timing, oldPhone, leave)));
        // The three conditions yield one cache entry before any phone is chosen.
        assertEquals(1, presenter.getTerminalCache().getAll().size());

        // Choosing p1 and p2 for u1 replaces the old-phone choice for the same member, so submit
        // yields two arrive conditions and none for old-phone.
        presenter.saveMemberTerminals(member("u1"), Arrays.asList(phone("p1", "Phone A"), phone("p2", "Phone B")));
        // The first argument comes back as each new condition's priority level; the second is not
        // checked here.
        presenter.submit(1, "and");

        List<LinkageCondition> arrive = new ArrayList<>();
        for (LinkageCondition condition : view.submitted) {
            if (condition.getLinkageType() == LinkageConditionBuilder.LINKAGE_TYPE_LOCATION
                    && condition.getCondition() == LinkageConditionBuilder.LOCATION_ARRIVE) {
                arrive.add(condition);
            }
        }
        assertEquals(2, arrive.size());
        for (LinkageCondition condition : arrive) {
            assertEquals("u1", condition.getAuthorizedId());
            assertEquals(1, condition.getPriorityLevel());
            assertEquals("l1", condition.getLinkageId());
            assertTrue("p1".equals(condition.getDeviceId()) || "p2".equals(condition.getDeviceId()));
        }
        assertTrue(view.submitted.contains(timing));
        assertTrue(view.submitted.contains(leave));
        // Four is timing, leave and the two new arrive conditions; a surviving old-phone condition
        // would make five.
        assertEquals(4, view.submitted.size());
    }

    @Test
    public void deleteClearsTheChosenPhonesAndTheirConditions() {
        View view = new View();
        LinkageFamilyMemberPresenter presenter = new LinkageFamilyMemberPresenter(RuntimeEnvironment.getApplication(), view, 39);
        LinkageCondition leave = LinkageConditionBuilder.buildLocationCondition(LinkageConditionBuilder.LOCATION_LEAVE, "u2");
        leave.setDeviceId("p9");
        presenter.setConditions(new ArrayList<>(Arrays.asList(leave)));
        // a member whose phones are all taken off drops out of the cache
        presenter.saveMemberTerminals(member("u3"), Arrays.asList(phone("p3", "Phone C")));
        presenter.saveMemberTerminals(member("u3"), new ArrayList<TerminalInfo>());
        assertEquals(1, presenter.getTerminalCache().getAll().size());

        // reset clears more than the cache: the leave condition set earlier is gone too, unlike in
        // the first test, where it was submitted again.
        presenter.reset();
        presenter.submit(0, "or");

        assertEquals(0, view.submitted.size());
    }

    @Test
    public void fetchedPhoneNamesUpdateTheChosenPhones() {
        View view = new View();
        LinkageFamilyMemberPresenter presenter = new LinkageFamilyMemberPresenter(RuntimeEnvironment.getApplication(), view, 38);
        LinkageCondition arrive = LinkageConditionBuilder.buildLocationCondition(LinkageConditionBuilder.LOCATION_ARRIVE, "u1");
        arrive.setDeviceId("p1");
        presenter.setConditions(Arrays.asList(arrive));

        // Fetched phones only refresh phones already chosen: p5 is in no condition and is left
        // out, while p1 takes the name Phone A.
        presenter.cacheTerminalInfos(Arrays.asList(phone("p1", "Phone A"), phone("p5", "Phone E")));

        List<UserTerminal> cached = presenter.getTerminalCache().getAll();
        assertEquals(1, cached.get(0).getTerminalInfos().size());
        assertEquals("Phone A", cached.get(0).getTerminalInfos().get(0).getPhoneName());
    }
}
