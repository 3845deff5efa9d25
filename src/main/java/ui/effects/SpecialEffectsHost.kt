/*
 * Keeps one SpecialEffectsHost per container ViewGroup, stored as a view tag. It applies batches
 * of operations by marking them completed and starting their effects on that container. Hosts are
 * shared through getOrCreate, since constructing one directly does not register it on the view.
 */
package ui.effects

import F4.FragmentManager
import android.view.ViewGroup
import i4.n_2
import i4.t_2
import st.silentmode.hermes.R

class SpecialEffectsHost(@JvmField val container: ViewGroup) {
    @JvmField
    val pendingOperations =
        ArrayList<Operation>()

    @JvmField
    val runningOperations =
        ArrayList<Operation>()

    fun applyOperations(
        operations: ArrayList<Operation>
    ) {

        // Every operation is completed after this loop, whatever its earlier state.
        for (operation in operations) {

            if (!operation.completed) {

                operation.completed = true
            }
        }

        val runningEffects =
            ArrayList<Effect>()

        for (operation in operations) {

            t_2.Z(
                runningEffects,
                operation.effects
            )
        }

        // Drop duplicate effects before starting them
        val effects =
            n_2.A0(
                n_2.E0(
                    runningEffects
                )
            )

        // The started flag makes each effect start at most once, even if it appears again in a
        // later batch passed to applyOperations.
        for (effect in effects) {

            if (!effect.started) {

                effect.start(container)
            }

            effect.started = true
        }
    }

    companion object {

        @JvmStatic
        fun getOrCreate(
            container: ViewGroup,
            fragmentManager: FragmentManager
        ): SpecialEffectsHost {

            val existing =
                container.getTag(
                    R.id.special_effects_controller_view_tag
                )

            // A tag holding any other type is replaced by a new host.
            return if (existing is SpecialEffectsHost) {

                existing
            } else {

                val controller =
                    SpecialEffectsHost(container)

                container.setTag(
                    R.id.special_effects_controller_view_tag,
                    controller
                )

                controller
            }
        }
    }
}
