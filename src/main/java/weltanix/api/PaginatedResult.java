package weltanix.api;

import java.util.List;

/**
 * One page of results together with the paging figures that came with it. The constructor is
 * package-private, so only code in weltanix.api creates these.
 */
public class PaginatedResult<T> {

    private final List<T> data;

    private final int totalPages;

    private final int totalItems;

    private final int currentPage;

    private final int offset;

    private final int perPage;

    /**
     * Values are stored as given. Nothing checks that currentPage is within totalPages or that
     * data holds at most perPage items.
     */
    PaginatedResult(List<T> data, int totalPages, int totalItems, int currentPage, int offset, int perPage) {
        this.data = data;
        this.totalPages = totalPages;
        this.totalItems = totalItems;
        this.currentPage = currentPage;
        this.offset = offset;
        this.perPage = perPage;
    }

    public List<T> getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getOffset() {
        return offset;
    }

    public int getPerPage() {
        return perPage;
    }
}
