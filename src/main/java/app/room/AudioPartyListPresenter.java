/*
 * Pages through a world's rooms for a refreshable list view. loadWorldRooms fetches one page,
 * wraps each room as a type-1 item, replaces or extends the shared items list and calls
 * view.refresh. An empty first page becomes one type-2 placeholder, which getItemCount reports as
 * zero. items, page and hasMore persist between calls.
 */
package app.room;

import com.melnerio.core.talsalin.bean.AudioPartyInfo;
import com.melnerio.core.talsalin.bean.AudioPartyItem;
import com.melnerio.core.talsalin.bean.AudioPartyListInfo;
import com.melnerio.core.talsalin.model.TalsaLinModel;

import app.talsalin.view.TalsaLinRefreshable;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class AudioPartyListPresenter {

    private ArrayList<AudioPartyItem> items = new ArrayList<>();
    private TalsaLinRefreshable view;
    /**
     * Next page to request; reset to 1 by loadWorldRooms and incremented after each response whose
     * room list is non-null.
     */
    private int page = 1;
    private boolean hasMore = false;
    private boolean hasCurrentUserRoom = false;

    private Disposable disposable;

    public AudioPartyListPresenter(TalsaLinRefreshable view) {
        this.view = view;
    }

    /**
     * Null or empty input gives an empty list, never null, so the result can go straight to
     * ensureNotEmpty.
     */
    private ArrayList<AudioPartyItem> toItems(ArrayList<AudioPartyInfo> array) {
        ArrayList<AudioPartyItem> items = new ArrayList<>();
        if (array != null) {
            if (array.size() > 0) {
                for (AudioPartyInfo t : array) {
                    // item type 1: a room entry
                    AudioPartyItem<AudioPartyInfo> item = new AudioPartyItem<>(1);
                    item.setData(t);
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Changes and returns the same list, so afterwards it holds at least one item.
     */
    private ArrayList<AudioPartyItem> ensureNotEmpty(ArrayList<AudioPartyItem> data) {
        if (data.size() == 0) {
            // item type 2: placeholder shown when there is no data
            data.add(new AudioPartyItem(2));
        }
        return data;
    }

    public void loadWorldRooms(long worldId, boolean dataReset, int pageSize) {
        // A false dataReset restarts at page 1; true continues from the page left by the previous
        // response.
        if (!dataReset) {
            page = 1;
        }
        // Cancelling the pending request keeps an older, slower response from overwriting items or
        // page.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = TalsaLinModel.getInstance().worldRoomList(worldId, page, pageSize)
                .subscribe(new io.reactivex.functions.BiConsumer<AudioPartyListInfo, Throwable>() {
                    @Override
                    public void accept(AudioPartyListInfo audioPartyListInfo, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            hasCurrentUserRoom = audioPartyListInfo.isHasCurrentUserRoom();
                            ArrayList<AudioPartyInfo> array = audioPartyListInfo.getWorldRoomVoList();
                            if (array != null) {
                                // Example: 20 rooms returned gives hasMore true; 19 gives false.
                                hasMore = array.size() >= 20 ? true : false;
                                ArrayList<AudioPartyItem> data = toItems(array);
                                if (page == 1) {
                                    items.clear();
                                    items = ensureNotEmpty(data);
                                } else {
                                    items.addAll(data);
                                }
                                page++;
                            }
                            if (view != null) {
                                view.refresh();
                            }
                        } else {
                            // On failure only page 1 resets the list, to the lone placeholder;
                            // later pages keep the items already shown, and page does not advance,
                            // so the next call asks for the same page.
                            ArrayList<AudioPartyItem> data = toItems(null);
                            if (page == 1) {
                                items.clear();
                                items = ensureNotEmpty(data);
                                if (view != null) {
                                    view.refresh();
                                }
                            }
                            // Taken from the whole list here: after a first-page failure it holds
                            // one placeholder, so hasMore is false.
                            hasMore = items.size() >= 20 ? true : false;
                        }
                    }
                });
    }

    /**
     * With view cleared, later loads still update items but no longer refresh anything.
     */
    public void release() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        view = null;
    }

    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // A lone type-2 item is the empty-state placeholder, so the count is 0 even though
        // getItems still returns one element.
        if (items.size() == 1) {
            if (items.get(0).getItemType() == 2) {
                return 0;
            }
        }
        return items.size();
    }

    public ArrayList<AudioPartyItem> getItems() {
        return items;
    }

    public boolean isHasCurrentUserRoom() {
        return hasCurrentUserRoom;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
