/*
 * Banners is a Labels collection with no behavior of its own, constructed with or without an
 * owning interview.
 */
package OnePoint.Runtime.Common.IOM;

public class Banners extends Labels
{
  private static final long serialVersionUID = 4095494195043927852L;

  public Banners() {
    super();
  }
  public Banners(Interview interview) {
    super(interview);
  }

}
