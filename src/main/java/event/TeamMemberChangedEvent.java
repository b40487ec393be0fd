package event;

/**
 * A team's members changed (one was removed from the search screen): the member list reloads.
 */
public class TeamMemberChangedEvent {
}
