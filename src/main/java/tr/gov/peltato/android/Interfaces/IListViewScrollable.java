/*
 * Declares a paged variant that loads data for a given page index.
 */
package tr.gov.peltato.android.Interfaces;

public interface IListViewScrollable {

    void getDataFromService(int pageIndex);
}
