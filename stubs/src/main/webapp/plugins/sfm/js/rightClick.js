// Stand-in for the console's right-click handler of Flash components: no Flash component runs here.
var RightClick = {
    init: function (name) {
    }
};
