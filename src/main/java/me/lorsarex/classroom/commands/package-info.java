/**
 * Makes parameters in this package non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package me.lorsarex.classroom.commands;

import javax.annotation.ParametersAreNonnullByDefault;
