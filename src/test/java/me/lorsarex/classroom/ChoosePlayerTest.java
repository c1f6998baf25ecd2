/*
 * Tests the teacher panel's player-choosing menus. choose opens the panel with the managing tool,
 * presses a button, and clicks the slot that holds the named student's head, as found by slotOf in
 * the menu output. The tests cover picking an answerer, kicking, making an assistant and grading,
 * where the grade is asked for in chat and ends the student's lesson with rewards. The server
 * starts with Vault so money rewards appear; after each test the teacher quits to end Math.
 */
package me.lorsarex.classroom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import me.lorsarex.classroom.managers.PlayerData;
import me.lorsarex.classroom.rooms.Room;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChoosePlayerTest extends ServerTest {

    @BeforeAll
    static void enable() {
        start("Vault");
        createRoom("Math", false);
    }

    /** The teacher of the shared room leaves, which ends the lesson, so each test starts a fresh one. */
    @AfterEach
    void teacherLeaves() {
        // The teacher is looked up each time because it differs per test and is null when no
        // lesson is running.
        if (Room.fromKey("Math").getTeacher() != null) run("quit " + Room.fromKey("Math").getTeacher().getName());
    }

    /** The teacher opens the panel with the managing tool, clicks the button, then the student's head. */
    static List<String> choose(String teacher, int button, String student) {
        // The inner run prints the menu and slotOf turns it into the head's slot as a string,
        // which becomes the second click.
        return run(teacher + " click " + slotOf(run(teacher + " use", teacher + " click " + button), student));
    }

    @Test
    void teacherPicksAnAnswererKicksInvitesAndGrades() {
        startLesson("tara", false);
        for (String student : new String[]{"ann", "ben", "cal", "dan"}) joinLesson(student);
        run("tara click 15", "tara click 21", "ann /rh", "tara click 21");
        List<String> out = choose("tara", 22, "ann");
        assertSees(out, "[ben] Classroom > ann, please answer the question.");
        assertSees(run("ann chat two"), "[tara] ann > two");
        out = choose("tara", 24, "ben");
        assertSees(out, "[ann] Classroom > ben has been kicked out of the lesson!");
        assertNull(Room.fromPlayer(server.getPlayer("ben")));
        out = choose("tara", 30, "cal");
        assertSees(out, "[cal] Classroom > You were forced by the teacher to be an assistant!");
        // The new assistant gets the managing tool, an armour stand named after the room.
        assertSees(run("cal inv"), "0 ARMOR_STAND Math");
        assertEquals(Room.fromKey("Math"), Room.fromAssistant(server.getPlayer("cal")));
        assertSees(choose("tara", 34, "dan"), "[tara] Classroom > Please send the grade of this player in the chat (max: 10).");
        out = run("tara chat 8");
        assertSees(out, "[dan] Classroom > You have been graded 8/10!");
        assertSees(out, "[server] ran: give dan diamond 8");
        // A grade of 8 runs the give command with 8 diamonds and pays $80.00, so the money here is
        // $10 per grade point.
        assertSees(out, "[dan] Classroom > You earned $80.00 from this class. Current balance: $80.00.");
        PlayerData dan = Classroom.plugin().dataManager().get(server.getPlayer("dan"));
        // Grading counts one class attended, adds 8 to the total score and takes the student out
        // of the room.
        assertEquals(List.of(1, 8), List.of(dan.getClassesAttended(), dan.getTotalScore()));
        assertNull(Room.fromPlayer(server.getPlayer("dan")));
    }

    @Test
    void gradeMustBeAWholeNumberFromZeroToTheMaximum() {
        startLesson("tom", false);
        joinLesson("eve");
        run("tom click 15", "tom click 34", "tom click 0");
        // Four bad replies: not a number, a fraction, above the maximum of 10, and negative. Each
        // one gets the integer prompt and none of them grades.
        List<String> out = run("tom chat ten", "tom chat 7.5", "tom chat 11", "tom chat -1");
        assertEquals(4, out.stream().filter(line -> line.startsWith("[tom] Classroom > Please specify an integer")).count());
        assertNotSees(out, "graded");
        assertEquals(Room.fromKey("Math"), Room.fromPlayer(server.getPlayer("eve")));
        // 10, the maximum itself, is accepted.
        assertSees(run("tom chat 10"), "[eve] Classroom > You have been graded 10/10!");
    }

    @Test
    void studentsBeyondFortyFiveArePickedFromTheNextPage() {
        startLesson("tod", false);
        // 46 students fill the 45 head slots, 0 to 44, so the 46th lands on page two, where slot
        // 45 holds the previous-page arrow.
        for (int i = 1; i <= 46; i++) joinLesson("s" + i);
        List<String> first = run("tod click 15", "tod click 24"), second = run("tod click 53");
        assertSees(second, "45 ARROW Previous page");
        // split(" ")[4] takes the name from a line like "  0 PLAYER_HEAD name |", because the two
        // leading spaces make entries 0 and 1 empty.
        String last = second.stream().filter(line -> line.startsWith("  0 PLAYER_HEAD ")).findFirst().orElseThrow().split(" ")[4];
        assertNotSees(first, "PLAYER_HEAD " + last + " |");
        // Clicking slot 0 of page two kicks that student, so page-two slots map to the right
        // players.
        assertSees(run("tod click 0"), "[tod] Classroom > " + last + " has been kicked out of the lesson!");
    }

    @Test
    void teacherAndAssistantGradeTheStudentsTheyPickedAndALeaversHeadDoesNothing() {
        startLesson("tia", false);
        for (String student : new String[]{"cy", "di", "ed", "flo", "gus"}) joinLesson(student);
        run("tia click 15");
        choose("tia", 30, "cy");
        choose("tia", 34, "di");
        // The assistant opens a second grading prompt, so two prompts are pending at once, one per
        // grader.
        choose("cy", 34, "ed");
        assertSees(run("tia chat 8"), "[di] Classroom > You have been graded 8/10!");
        // Each grader's number goes to the student that grader picked.
        assertSees(run("cy chat 5"), "[ed] Classroom > You have been graded 5/10!");
        String flo = slotOf(run("tia use", "tia click 34"), "flo");
        // The head is clicked after its player has quit; the click must neither error nor ask for
        // a grade.
        List<String> out = run("quit flo", "tia click " + flo);
        assertNotSees(out, "[error]");
        assertNotSees(out, "Please send the grade");
    }
}
