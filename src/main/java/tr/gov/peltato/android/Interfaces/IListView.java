/*
 * Declares one method that loads a list's data from a service.
 */
package tr.gov.peltato.android.Interfaces;

public interface IListView {

    void getDataFromService();
}
