package event;

/**
 * The @ picker's search ended with a pick: the picker hands on what is picked.
 */
public class SearchCompleteEvent {
}
