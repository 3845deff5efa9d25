/*
 * Applies one transform gesture step to shared zoom and offset state, ignoring the centroid and
 * rotation it receives.
 */
package app.contacts;

import I0.c_2;
import N4.d_2;
import h4.Unit;
import q0.V_2;
import v4.Function4;

public final class ZoomGestureHandler implements Function4 {
   public final V_2 offsetState;
   public final V_2 zoomState;

   public ZoomGestureHandler(final V_2 zoomState, final V_2 offsetState) {
      this.zoomState = zoomState;
      this.offsetState = offsetState;
   }

   @Override
   public final Object invoke(Object centroidArg, Object panArg, Object zoomArg, Object rotationArg) {
      c_2 centroid = (c_2)centroidArg;
      c_2 pan = (c_2)panArg;
      float zoom = (Float)zoomArg;
      // Zoom stays within 1x..5x; back at 1x the pan offset resets
      float scale = d_2.coerceIn(((Number)this.zoomState.getValue()).floatValue() * zoom, 1.0F, 5.0F);
      if (scale == 1.0F) {
         this.offsetState.setValue(new c_2(0L));
      } else {
         // Above 1x, c_2.i merges the packed stored offset with the pan delta so panning builds up
         // across calls.
         long panOffset = c_2.i(((c_2)this.offsetState.getValue()).a, pan.a);
         this.offsetState.setValue(new c_2(panOffset));
      }

      // The clamped scale is written last, after the offset update that depends on it.
      this.zoomState.setValue(scale);
      return Unit.INSTANCE;
   }
}
