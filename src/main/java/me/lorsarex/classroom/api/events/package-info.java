/**
 * Makes parameters in this package non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package me.lorsarex.classroom.api.events;

import javax.annotation.ParametersAreNonnullByDefault;
