// Stand-in for the unserved TourGuide library's Overlay: asks TourGuide to dim the screen behind the
// tooltip; taps still reach the views below.
package tourguide.tourguide;

public class Overlay {
}
