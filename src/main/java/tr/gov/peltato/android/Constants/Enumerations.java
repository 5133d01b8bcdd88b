/*
 * Content kinds that Utility.share can send, each with its own title and link format.
 */
package tr.gov.peltato.android.Constants;

public final class Enumerations
{
    public enum ShareType
    {
        News,
        PressAnnouncements,
    }
}
