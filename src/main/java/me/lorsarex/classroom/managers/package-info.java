/**
 * Marks the manager package's method parameters as non-null by default.
 */
@ParametersAreNonnullByDefault
package me.lorsarex.classroom.managers;

import javax.annotation.ParametersAreNonnullByDefault;
