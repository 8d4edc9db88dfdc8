<%-- Schedule of a reclamation (wizard page SelectSchedulePage): none, once, daily, weekly or monthly, and the start
date. The page's own script (getScriptForOnLoad) fills the boxes from the session; validate() runs on Next. --%>
<%!
    /** The hour (1-12), minute and AM/PM boxes of one kind of schedule. */
    String time(String kind) {
        StringBuilder s = new StringBuilder("<select name='" + kind + "hourlistbox' id='" + kind + "hourlistbox'>");
        for (int h = 1; h <= 12; h++)
            s.append("<option value='").append(h).append("'>").append(h).append("</option>");
        s.append("</select> : <select name='" + kind + "minutelistbox' id='" + kind + "minutelistbox'>");
        for (int m = 0; m < 60; m++)
            s.append("<option value='").append(m).append("'>").append(m < 10 ? "0" + m : "" + m).append("</option>");
        return s.append("</select> <select name='" + kind + "ampmlistbox' id='" + kind + "ampmlistbox'>")
                .append("<option value='AM'>AM</option><option value='PM'>PM</option></select>").toString();
    }
%>
<input type="hidden" name="checkbutton" value="1">
<table class="schedule">
<tr><td><label><input type="radio" name="crontype" id="noneradbtn" value="-1" checked onclick="checkNone()"> No schedule</label></td><td></td></tr>
<tr><td><label><input type="radio" name="crontype" id="onceradbtn" value="1" onclick="checkOnce()"> Once at</label></td><td><%= time("once") %></td></tr>
<tr><td><label><input type="radio" name="crontype" id="dailyradbtn" value="3" onclick="checkDaily()"> Daily at</label></td><td><%= time("daily") %></td></tr>
<tr><td><label><input type="radio" name="crontype" id="weeklyradbtn" value="4" onclick="checkWeekly()"> Weekly at</label></td><td><%= time("weekly") %><br>
  <label><input type="radio" name="weeklyrecurrencetype" id="weeklyeveryweekdayradbtn" value="weeklyeveryweekdayradbtn" checked> Every weekday</label>
  <label><input type="radio" name="weeklyrecurrencetype" id="weeklyeveryweekradbtn" value="weeklyeveryweekradbtn"> On</label> <label><input type="checkbox" name="weeklyweekdaychkbox" id="weeklysundaychkbox" value="SUNDAY">Sun</label> <label><input type="checkbox" name="weeklyweekdaychkbox" id="weeklymondaychkbox" value="MONDAY">Mon</label> <label><input type="checkbox" name="weeklyweekdaychkbox" id="weeklytuesdaychkbox" value="TUESDAY">Tue</label> <label><input type="checkbox" name="weeklyweekdaychkbox" id="weeklywednesdaychkbox" value="WEDNESDAY">Wed</label> <label><input type="checkbox" name="weeklyweekdaychkbox" id="weeklythursdaychkbox" value="THURSDAY">Thu</label> <label><input type="checkbox" name="weeklyweekdaychkbox" id="weeklyfridaychkbox" value="FRIDAY">Fri</label> <label><input type="checkbox" name="weeklyweekdaychkbox" id="weeklysaturdaychkbox" value="SATURDAY">Sat</label> </td></tr>
<tr><td><label><input type="radio" name="crontype" id="monthlyradbtn" value="5" onclick="checkMonthly()"> Monthly at</label></td><td><%= time("monthly") %><br>
  <label><input type="radio" name="monthlyrecurrencetype" id="monthlydayofmonthradbtn" value="monthlydayofmonthradbtn" checked> On day</label>
  <input type="text" name="monthlydayofmonthtxt" id="monthlydayofmonthtxt" value="1" size="2">
  <label><input type="radio" name="monthlyrecurrencetype" id="monthlynthweekdayradbtn" value="monthlynthweekdayradbtn"> On the</label>
  <select name="monthlynthdaylistbox" id="monthlynthdaylistbox"><option value="FIRST">First</option><option value="SECOND">Second</option><option value="THIRD">Third</option><option value="FOURTH">Fourth</option><option value="LAST">Last</option></select> <select name="monthlyweekdaylistbox" id="monthlyweekdaylistbox"><option value="SUNDAY">Sunday</option><option value="MONDAY">Monday</option><option value="TUESDAY">Tuesday</option><option value="WEDNESDAY">Wednesday</option><option value="THURSDAY">Thursday</option><option value="FRIDAY">Friday</option><option value="SATURDAY">Saturday</option></select></td></tr>
<tr><td>Start date (M/D/YYYY)</td><td><input type="text" name="startDate" id="startDate" size="10"></td></tr>
</table>
<script type="text/javascript">
function pick(id) { document.getElementById(id).checked = true; }
function checkNone() { pick('noneradbtn'); }
function checkOnce() { pick('onceradbtn'); }
function checkDaily() { pick('dailyradbtn'); }
function checkWeekly() { pick('weeklyradbtn'); }
function checkMonthly() { pick('monthlyradbtn'); }
function validate() {
  return true;
}
</script>
