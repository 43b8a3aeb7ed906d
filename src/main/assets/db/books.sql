-- The basic word book (books.db) as BookWordDao, AggregationsDao and PhraseWordDao read it.
-- Rebuild with: sh make.sh
CREATE TABLE words (word TEXT NOT NULL, translation TEXT NOT NULL, stage TEXT NOT NULL, categories TEXT NOT NULL, example_sentence TEXT NOT NULL, example_translation TEXT NOT NULL);
CREATE TABLE selected_words (word TEXT NOT NULL);
CREATE TABLE aggregations (name TEXT NOT NULL, word TEXT NOT NULL);
CREATE TABLE aggregations_sort (name TEXT NOT NULL);
CREATE TABLE phrases (word TEXT NOT NULL, translation TEXT NOT NULL, example_sentence TEXT NOT NULL, example_translation TEXT NOT NULL);

INSERT INTO words VALUES
('cat', '猫', '基础启蒙', '动物', 'The cat is sleeping on the sofa.', '猫正在沙发上睡觉。'),
('dog', '狗', '基础启蒙', '动物', 'My dog likes to run in the park.', '我的狗喜欢在公园里跑。'),
('apple', '苹果', '基础启蒙', '食物,水果', 'She eats an apple every morning.', '她每天早上吃一个苹果。'),
('red', '红色的', '基础启蒙', '颜色', 'He has a red bike.', '他有一辆红色的自行车。'),
('blue', '蓝色的', '基础启蒙', '颜色', 'The sky is blue today.', '今天天空是蓝色的。'),
('mother', '母亲；妈妈', '基础启蒙', '家庭', 'My mother cooks dinner for us.', '我妈妈为我们做晚饭。'),
('father', '父亲；爸爸', '基础启蒙', '家庭', 'His father works in a hospital.', '他的爸爸在医院工作。'),
('milk', '牛奶', '基础启蒙', '食物', 'I drink a glass of milk before bed.', '我睡前喝一杯牛奶。'),
('sun', '太阳', '基础启蒙', '自然', 'The sun rises in the east.', '太阳从东方升起。'),
('book', '书', '基础启蒙', '学校', 'This book is about animals.', '这本书是关于动物的。'),
('run', '跑', '基础启蒙', '动作', 'The children run to the door.', '孩子们跑向门口。'),
('happy', '快乐的', '基础启蒙', '情感', 'We are happy to see you.', '见到你我们很高兴。'),
('elephant', '大象', '小学进阶', '动物', 'An elephant has a long nose.', '大象有长长的鼻子。'),
('rabbit', '兔子', '小学进阶', '动物', 'The rabbit is eating a carrot.', '兔子在吃胡萝卜。'),
('bread', '面包', '小学进阶', '食物', 'We buy fresh bread every day.', '我们每天买新鲜的面包。'),
('teacher', '老师', '小学进阶', '学校,职业', 'Our teacher tells us a story.', '我们的老师给我们讲了一个故事。'),
('classroom', '教室', '小学进阶', '学校', 'The classroom is clean and bright.', '教室干净又明亮。'),
('river', '河流', '小学进阶', '自然', 'There is a bridge over the river.', '河上有一座桥。'),
('weather', '天气', '小学进阶', '自然', 'What is the weather like today?', '今天天气怎么样？'),
('brother', '兄弟', '小学进阶', '家庭', 'My brother is two years older than me.', '我哥哥比我大两岁。'),
('swim', '游泳', '小学进阶', '动作,运动', 'Can you swim across the lake?', '你能游过这个湖吗？'),
('angry', '生气的', '小学进阶', '情感', 'Do not be angry with me.', '别生我的气。'),
('purple', '紫色的', '小学进阶', '颜色', 'She wears a purple dress.', '她穿着一条紫色的裙子。'),
('run_2', '经营；管理', '小学进阶', '动作,职业', 'Her parents run a small shop.', '她的父母经营一家小商店。'),
('environment', '环境', '深度精通', '自然', 'We should protect the environment.', '我们应该保护环境。'),
('curious', '好奇的', '深度精通', '情感', 'Cats are curious about everything.', '猫对一切都很好奇。'),
('vegetable', '蔬菜', '深度精通', '食物', 'Eat more vegetables to stay healthy.', '多吃蔬菜以保持健康。'),
('scientist', '科学家', '深度精通', '职业', 'The scientist made an important discovery.', '那位科学家有了一项重要发现。'),
('dolphin', '海豚', '深度精通', '动物', 'Dolphins are very clever animals.', '海豚是非常聪明的动物。'),
('grandparent', '祖父母；外祖父母', '深度精通', '家庭', 'I visit my grandparents every summer.', '我每年夏天都去看望祖父母。'),
('library', '图书馆', '深度精通', '学校', 'You can borrow books from the library.', '你可以从图书馆借书。'),
('exercise', '锻炼', '深度精通', '运动', 'Regular exercise keeps you fit.', '经常锻炼能让你保持健康。'),
('nervous', '紧张的', '深度精通', '情感', 'I feel nervous before exams.', '考试前我感到紧张。'),
('mountain', '山', '深度精通', '自然', 'They climbed the mountain last weekend.', '他们上周末爬了那座山。'),
('breakfast', '早餐', '深度精通', '食物', 'Breakfast is the most important meal of the day.', '早餐是一天中最重要的一餐。'),
('journey', '旅程；旅行', '深度精通', '动作', 'The journey took three hours.', '这趟旅程花了三个小时。');

INSERT INTO selected_words VALUES ('cat'), ('apple'), ('teacher'), ('river'), ('curious');

INSERT INTO aggregations VALUES
('动物园', 'elephant'), ('动物园', 'rabbit'), ('动物园', 'dolphin'), ('动物园', 'dog'),
('早餐桌', 'milk'), ('早餐桌', 'bread'), ('早餐桌', 'apple'), ('早餐桌', 'breakfast'),
('校园', 'teacher'), ('校园', 'classroom'), ('校园', 'library'), ('校园', 'book'),
('大自然', 'sun'), ('大自然', 'river'), ('大自然', 'mountain'), ('大自然', 'weather');

INSERT INTO aggregations_sort VALUES ('校园'), ('动物园'), ('早餐桌'), ('大自然');

INSERT INTO phrases VALUES
('look after', '照顾', 'She looks after her little sister.', '她照顾她的妹妹。'),
('get up', '起床', 'I get up at seven every day.', '我每天七点起床。'),
('give up', '放弃', 'Never give up your dreams.', '永远不要放弃你的梦想。'),
('look forward to', '期待', 'We look forward to the holiday.', '我们期待着假期。'),
('take care of', '照顾；处理', 'Take care of yourself.', '照顾好你自己。'),
('put on', '穿上', 'Put on your coat, it is cold.', '穿上你的外套，天冷了。'),
('turn off', '关掉', 'Please turn off the lights.', '请关灯。'),
('be good at', '擅长', 'He is good at drawing.', '他擅长画画。'),
('in front of', '在……前面', 'There is a tree in front of the house.', '房子前面有一棵树。'),
('a lot of', '许多', 'She has a lot of friends.', '她有很多朋友。'),
('at once', '立刻', 'Come here at once!', '马上过来！'),
('find out', '查明；发现', 'Let us find out the answer.', '我们来找出答案吧。');
