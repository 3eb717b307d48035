package utils;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

/**
 * Builds smooth curves through chart points.
 */
public class SmoothCurve {

    /**
     * A path through every point, joined by quadratic curves. Each span is drawn as two halves
     * meeting at its midpoint, with control points level with the span's ends, so the curve is
     * flat at every point (as at a high or low tide) and steepest between them.
     */
    public static Path quadCurvedPath(List<PointF> points) {
        Path path = new Path();
        // An empty list throws here; a single point gives a path with only a start position.
        PointF p1 = points.get(0);
        path.moveTo(p1.x, p1.y);
        for (int i = 1; i < points.size(); i++) {
            PointF p2 = points.get(i);
            float midX = (p1.x + p2.x) / 2;
            float midY = (p1.y + p2.y) / 2;
            // E.g. p1 (0,10), p2 (4,2): mid (2,6), first control (1,10), second control (3,2), so
            // both ends are level.
            path.quadTo((p1.x + midX) / 2, p1.y, midX, midY);
            path.quadTo((midX + p2.x) / 2, p2.y, p2.x, p2.y);
            p1 = p2;
        }
        return path;
    }
}
