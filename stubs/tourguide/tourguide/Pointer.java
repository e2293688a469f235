// Stand-in for the unserved TourGuide library's Pointer: the stand-in draws no pointer; the tooltip
// sits by the target instead.
package tourguide.tourguide;

public class Pointer {
}
