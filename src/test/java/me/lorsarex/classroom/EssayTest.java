/*
 * Tests handing in books. A student in a busy lesson hands in the writable or written book in hand
 * with /handin or /hi; the book leaves their inventory and the teacher is told. The teacher's
 * Choose essay menu lists the books handed in by slot, and a click moves one to the teacher and
 * out of the room's list. After each test the teacher quits, ending Math.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import me.lorsarex.classroom.rooms.Room;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EssayTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start();
        createRoom("Math", false);
    }

    /** The teacher of the shared room leaves, which ends the lesson, so each test starts a fresh one. */
    @AfterEach
    void teacherLeaves() {
        if (Room.fromKey("Math").getTeacher() != null) run("quit " + Room.fromKey("Math").getTeacher().getName());
    }

    @Test
    void studentsHandInBooksAndTheTeacherTakesOneOut() {
        startLesson("tom", false);
        joinLesson("ann");
        joinLesson("ben");
        run("tom click 15");
        // The inventory check is last, so it shows the book left after handing in.
        List<String> out = run("ann hold WRITABLE_BOOK Essay of ann", "ann /handin", "ben hold WRITTEN_BOOK Essay of ben", "ben /hi", "ann inv");
        assertSees(out, "[ann] Classroom > You handed in your essay!");
        assertSees(out, "[tom] Classroom > ann handed in their essay.");
        assertSees(out, "[tom] Classroom > ben handed in their essay.");
        assertNotSees(out, "  0 WRITABLE_BOOK");
        out = run("tom use", "tom click 33");
        assertSees(out, "[tom] menu \"Choose essay\"");
        assertSees(out, "  0 WRITABLE_BOOK Essay of ann |");
        assertSees(out, "  1 WRITTEN_BOOK Essay of ben |");
        out = run("tom click 0");
        // Taking the book in slot 0 shifts the remaining one into slot 0.
        assertSees(out, "  0 WRITTEN_BOOK Essay of ben |");
        assertNotSees(out, "Essay of ann");
        assertSees(run("tom inv"), "WRITABLE_BOOK Essay of ann |");
        // The room's list keeps only the book not yet taken.
        assertEquals(1, Room.fromKey("Math").getItemsHandedIn().size());
    }

    @Test
    void handInIsRefusedOutsideABusyLessonTwiceOrWithoutABook() {
        List<String> out = run("join zed classroom.player", "zed hold WRITABLE_BOOK", "zed /handin");
        assertSees(out, "[zed] Classroom > Join a lesson first before doing that!");
        startLesson("tim", false);
        joinLesson("cid");
        // An empty hand, a diamond and a book are all refused before the lesson is busy.
        out = run("cid /handin", "cid hold DIAMOND", "cid /handin", "cid hold WRITABLE_BOOK", "cid /handin");
        assertSees(out, "[cid] Classroom > The item you wanted to hand in is not allowed!");
        assertSees(out, "[cid] Classroom > The item you wanted to hand in is not a book!");
        assertSees(out, "[cid] Classroom > You can't hand in your essay right now!");
        // Once the lesson is busy the first book is accepted; a second book is refused and stays
        // in the student's hand at slot 0.
        out = run("tim click 15", "cid /handin", "cid hold WRITABLE_BOOK Second", "cid /handin", "cid inv");
        assertSees(out, "[cid] Classroom > You handed in your essay!");
        assertSees(out, "[cid] Classroom > You already handed in your essay!");
        assertSees(out, "  0 WRITABLE_BOOK Second |");
        assertEquals(1, Room.fromKey("Math").getItemsHandedIn().size());
    }
}
