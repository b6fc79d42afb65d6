-- Region database bundled as res/raw/market.db (copied by db/ImportDB, read by db/RegionDao).
-- Rebuild: rm -f src/main/res/raw/market.db && sqlite3 src/main/res/raw/market.db < src/main/db/market.sql
-- type: 1 province (pid 0), 2 city, 3 county; code: administrative division code.
PRAGMA page_size = 1024;
CREATE TABLE region (id INTEGER PRIMARY KEY, pid INTEGER NOT NULL, name TEXT NOT NULL, type INTEGER, code INTEGER);
INSERT INTO region VALUES
(1, 0, '广东省', 1, 440000),
(2, 1, '广州市', 2, 440100),
(3, 2, '越秀区', 3, 440104),
(4, 2, '海珠区', 3, 440105),
(5, 2, '天河区', 3, 440106),
(6, 1, '深圳市', 2, 440300),
(7, 6, '罗湖区', 3, 440303),
(8, 6, '福田区', 3, 440304),
(9, 6, '南山区', 3, 440305),
(10, 0, '浙江省', 1, 330000),
(11, 10, '杭州市', 2, 330100),
(12, 11, '上城区', 3, 330102),
(13, 11, '西湖区', 3, 330106),
(14, 10, '宁波市', 2, 330200),
(15, 14, '海曙区', 3, 330203),
(16, 14, '江北区', 3, 330205),
(17, 0, '江苏省', 1, 320000),
(18, 17, '南京市', 2, 320100),
(19, 18, '玄武区', 3, 320102),
(20, 18, '鼓楼区', 3, 320106),
(21, 17, '苏州市', 2, 320500),
(22, 21, '吴中区', 3, 320506),
(23, 21, '姑苏区', 3, 320508);
